/*
 * Reading handle that names the DataStructure it was obtained from.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

public interface DataReader {
	public DataStructure getDataStructure();
}
