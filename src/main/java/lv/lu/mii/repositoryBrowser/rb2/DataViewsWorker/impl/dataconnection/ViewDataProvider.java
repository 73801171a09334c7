/*
 * Provider end of a view data connection. On finalization it registers itself with the manager as
 * a user of the requested view, then forwards read, edit, notification and save calls to that
 * view's shared structure. The connection's user part is attached to the structure as a change
 * listener once the connection is made and detached when it closes. Closing or cancelling the
 * connection releases the registration with the manager.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPartCarcas;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.commonutils.exceptions.NotImplementedException;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.ViewDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.ViewDataProviderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.DataViewsManager;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;

/**
 * Connection part which serves the data of a single view to its user.
 */
public class ViewDataProvider extends IPCConnectionPartCarcas implements ViewDataProviderPart {
    private DataViewsWorker worker;
    private DataViewsManager manager;
    private ViewDataConnection connection;
    private ViewDataStructure viewImpl;
    private ViewData view;

    public ViewDataProvider(DataViewsWorker parent, DataViewsManager manager) {
        this.worker = parent;
        this.manager = manager;
        this.connection = null;
        this.viewImpl = null;
    }

    public IPCProcess getOwner() {
        return this.worker;
    }

    @Override
    public boolean finalizeConnection(IPCConnectionData connectionInformation) {
        // Returns false when the connection names no view. Otherwise the registration happens
        // here, before connectionMade, so viewImpl is already set when the listener is added.
        this.connection = (ViewDataConnection)connectionInformation;
        ViewData view = this.connection.view;
        boolean isOk = view != null;
        if(isOk) {
            this.view = view;
            this.viewImpl = this.manager.registerViewUser(view, this);
        }

        return isOk;
    }

    @Override
    public void connectionMade() {
        // The listener goes on the shared structure, not on this part, so it hears changes made
        // through any user of the same view.
        this.viewImpl.addChangeListener(this.connection.getUser());
    }

    @Override
    public void connectionClosing() {
        // Detaches the listener first, while the structure is still open; unregistering the last
        // user closes the structure.
        this.viewImpl.removeChangeListener(this.connection.getUser());
        this.manager.unregisterViewUser(this.view, this);
    }

    @Override
    public void connectionCanceled() {
        // Only the registration is released here; no listener is removed.
        this.manager.unregisterViewUser(this.view, this);
    }

    @Override
    public DataReader read(Object requester) {
        // Readers and editors come from the structure shared by every user of this view, so all
        // providers of one view work on the same data.
        return this.viewImpl.read(requester);
    }

    @Override
    public void finishRead(DataReader reader) {
        this.viewImpl.finishRead(reader);
    }

    @Override
    public DataEditor edit(Object requester) {
        return this.viewImpl.edit(requester);
    }

    @Override
    public void finishEdit(DataEditor writer) {
        this.viewImpl.finishEdit(writer);
    }

    @Override
    public void notifyChanges() {
        this.viewImpl.notifyChanges();
    }

    @Override
    public void addChangeListener(DataChangeListener listener) {
        throw new NotImplementedException();
    }

    @Override
    public void removeChangeListener(DataChangeListener listener) {
        throw new NotImplementedException();
    }

    @Override
    public void saveListenerChanges() {
        this.viewImpl.saveListenerChanges();
    }
}
