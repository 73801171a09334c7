/*
 * Data guarded by read and edit sessions: each read or edit returns a handle that goes back to
 * finishRead or finishEdit, and change notifications go to registered listeners.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

public interface DataStructure {
	public DataReader read(Object requester);

	public void finishRead(DataReader reader);

	public DataEditor edit(Object requester);

	public void finishEdit(DataEditor writer);

	public void notifyChanges();

	public void addChangeListener(DataChangeListener l);

	public void removeChangeListener(DataChangeListener l);

	public void saveListenerChanges();
}
