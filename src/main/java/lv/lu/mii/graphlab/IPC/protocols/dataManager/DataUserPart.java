/*
 * Joins a connection part with DataChangeListener, for the part filling the data user role.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;

public interface DataUserPart extends IPCConnectionPart, DataChangeListener {
}
