/*
 * Base for view data structures. The change events it raises are ViewChangeEvents pointing at
 * itself. The description and contents class are fetched by opening a reader on itself, which
 * subclasses must supply as a ViewReader. Each kind of view supplies its own destroy.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructureCarcas;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.objects.DataViewObject;

/**
 * Data holder implemented for a single view.
 * Subclasses implement the behaviour specific to the kind of view.
 */
public abstract class ViewDataStructure extends DataStructureCarcas implements DataViewObject {
    protected ViewDataStructure() {
    }

    @Override
    protected DataChangeEvent createEvent() {
        return new ViewChangeEvent(this);
    }

    @Override
    protected void finalizeEvent(DataChangeEvent event) {

    }

    public abstract void destroy();

    public String getDescription() {
        // Reads with itself as requester and releases the reader right after. A read that does not
        // return a ViewReader throws ClassCastException.
        ViewReader reader = (ViewReader)this.read(this);
        String result = reader.getDescription();
        this.finishRead(reader);
        return result;
    }

    public Object getContentsClass() {
        ViewReader reader = (ViewReader)this.read(this);
        Object result = reader.getContentsClass();
        this.finishRead(reader);
        return result;
    }
}
