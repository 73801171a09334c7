/*
 * Minimal user end of a view data connection: when the connection is finalized it keeps the
 * connection's provider part, which callers reach through getProvider, while the lifecycle and
 * change callbacks do nothing.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;

public class ViewDataUserAdapter implements ViewDataUserPart {
    private ViewDataProviderPart provider;
    private Object owner;

    public ViewDataUserAdapter(Object owner) {
        this.owner = owner;
    }

    public IPCProcess getOwner() {
        return null;
    }

    public boolean finalizeConnection(IPCConnectionData connectionInformation) {
        // Assumes the connection is a ViewDataConnection, so any other type fails with
        // ClassCastException; returning true accepts every such connection.
        this.provider = ((ViewDataConnection)connectionInformation).getHolder();
        return true;
    }

    public void connectionMade() {
    }

    public void connectionCanceled() {
    }

    public void connectionClosing() {
    }

    public ViewDataProviderPart getProvider() {
        return this.provider;
    }

    public void dataChanged(DataChangeEvent event) {
    }

    public void saveLocalChanges(DataStructure source) {
    }
}
