/*
 * Provider side of one data-source connection. finalizeConnection registers this part with the
 * shared manager, which opens or reuses the storage for the connection's source. connectionMade
 * subscribes the connection's user to that structure's changes, and connectionClosing undoes both
 * steps. Read, edit and notify calls are forwarded to the shared StoreDataStructure, so they need
 * a successful finalizeConnection first. When a source is removed, the manager calls
 * disconnectOnSourceDeleted, which warns the user and then disconnects.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.commonutils.exceptions.NotImplementedException;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataHolderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesManager;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;

public class DataProviderPart implements DataSourcesDataHolderPart {

	private DataSourcesDataConnection dataConnection;
	private DataSourcesWorker worker;
	private DataSourcesManager manager;
	private StoreDataStructure data = null;
	
	public DataProviderPart(DataSourcesWorker connectionOwner, DataSourcesManager dataManager) {
		manager = dataManager;
		worker = connectionOwner;
	}

	public IPCProcess getOwner() {
		return worker;
	}

	public boolean finalizeConnection(IPCConnectionData connData) {
		dataConnection = (DataSourcesDataConnection) connData;
		data = manager.registerSourceUser(dataConnection.dataSource, this);
		// A null structure means the storage could not be opened, and returning false refuses the
		// connection.
		return data != null;
	}

	public void connectionMade() {
		data.addChangeListener(dataConnection.getUser());
	}

	/**
	 * This only undoes the registration, because the listener is added only in connectionMade. A
	 * refused registration has nothing to undo.
	 */
	public void connectionCanceled() {
		if (data != null) manager.unregisterSourceUser(dataConnection.dataSource, this);
	}

	public void connectionClosing() {
		data.removeChangeListener(dataConnection.getUser());
		// The source and this part must match the registration; if this part is not registered,
		// unregisterSourceUser throws IllegalArgumentException. The last user to leave closes the
		// shared storage.
		manager.unregisterSourceUser(dataConnection.dataSource, this);
	}

	public DataReader read(Object reader) {
		return data.read(reader);
	}

	public void finishRead(DataReader reader) {
		data.finishRead(reader);
	}

	public DataEditor edit(Object editor) {
		return data.edit(editor);
	}

	public void finishEdit(DataEditor writer) {
		data.finishEdit(writer);
	}

	public void notifyChanges() {
		data.notifyChanges();
	}

	public void addChangeListener(DataChangeListener listener) {
		// Listeners reach the shared structure only through connectionMade, so direct subscription
		// through this part throws NotImplementedException.
		throw new NotImplementedException();
	}

	public void removeChangeListener(DataChangeListener listener) {
		throw new NotImplementedException();
	}

	public void saveListenerChanges() {
		data.saveListenerChanges();
	}

	public void disconnectOnSourceDeleted() {
		// The user is told the source is gone before the connection is disconnected.
		dataConnection.getUser().dataSourceDeleted();
		dataConnection.connection.disconnect();
	}
}
