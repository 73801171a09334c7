/*
 * Default user side of a data-source connection whose callbacks do nothing. finalizeConnection
 * keeps the connection's holder so that getHolder can return it later, and it always accepts the
 * connection.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;

public class DataSourcesDataUserAdapter implements DataSourcesDataUserPart {

	private Object owner;
	private DataSourcesDataHolderPart holder;
	
	public DataSourcesDataUserAdapter(Object owner) {
		this.owner = owner;
	}
	
	public void dataSourceDeleted() {
	}

	public IPCProcess getOwner() {
		return null;
	}

	public boolean finalizeConnection(IPCConnectionData connData) {
		// The connection data must be a DataSourcesDataConnection, or this cast throws
		// ClassCastException.
		holder = ((DataSourcesDataConnection) connData).getHolder();
		return true;
	}

	public void connectionMade() {
	}

	public void connectionCanceled() {
	}

	public void connectionClosing() {
	}

	public void dataChanged(DataChangeEvent e) {
	}

	public void saveLocalChanges(DataStructure data) {
	}
	
	public DataSourcesDataHolderPart getHolder() {
		return holder;
	}

}
