/*
 * Change event that points back to the view structure that raised it, and reports through
 * hasChanges that it carries no changes.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;

public class ViewChangeEvent implements DataChangeEvent {
    private ViewDataStructure structure;

    public ViewChangeEvent(ViewDataStructure structure) {
        this.structure = structure;
    }

    public boolean hasChanges() {
        return false;
    }

    public DataStructure getSource() {
        return this.structure;
    }
}
