/*
 * One batch of changes to a DataStructure, reporting whether it holds any.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

public interface DataChangeEvent {
	public boolean hasChanges();

	public DataStructure getSource();
}
