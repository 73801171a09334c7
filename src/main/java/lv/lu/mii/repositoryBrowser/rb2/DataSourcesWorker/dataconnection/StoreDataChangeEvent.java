/*
 * Change event for a StoreDataStructure. hasChanges reports the package-visible changes flag,
 * which StoreDataEditor sets true on each mutating call.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;

public class StoreDataChangeEvent implements DataChangeEvent {

	private StoreDataStructure data;
	boolean changes = false;
	
	public StoreDataChangeEvent(StoreDataStructure data) {
		this.data = data;
	}
	
	public boolean hasChanges() {
		return changes;
	}

	public DataStructure getSource() {
		return data;
	}

}
