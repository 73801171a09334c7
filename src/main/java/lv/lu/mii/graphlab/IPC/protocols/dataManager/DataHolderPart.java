/*
 * Joins a connection part with DataStructure, so the part filling the holder role is itself the
 * shared data.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;

public interface DataHolderPart extends IPCConnectionPart, DataStructure {
}
