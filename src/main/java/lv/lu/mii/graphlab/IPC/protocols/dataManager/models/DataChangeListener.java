/*
 * Receives change events and is asked to save its local changes into given data.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

public interface DataChangeListener {
	public void dataChanged(DataChangeEvent event);

	public void saveLocalChanges(DataStructure data);
}
