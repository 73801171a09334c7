/*
 * Wraps one store as a data structure for the data-manager protocol. The inherited read and edit
 * machinery calls the create methods here, which return StoreDataReader, StoreDataEditor and
 * StoreDataChangeEvent objects bound to this structure. The finalize hooks do nothing.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructureCarcas;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class StoreDataStructure extends DataStructureCarcas {

	/**
	 * Package-visible so that readers and editors take it directly. DataSourcesManager opens the
	 * store, passes it in, and closes it itself.
	 */
	DataAPITransactions store;
	
	public StoreDataStructure(DataAPITransactions store) {
		this.store = store;
	}

	protected DataReader createReader(Object owner) {
		return new StoreDataReader(this, owner);
	}

	protected void finalizeReader(DataReader reader) {
	}

	protected DataEditor createEditor(DataChangeEvent event, Object owner) {
		return new StoreDataEditor(this, owner);
	}

	protected void finalizeEditor(DataEditor editor) {
	}

	protected DataChangeEvent createEvent() {
		return new StoreDataChangeEvent(this);
	}

	protected void finalizeEvent(DataChangeEvent event) {
	}
	
	public StoreDataChangeEvent getChanges() {
		return (StoreDataChangeEvent) changes;
	}
}
