package lv.lu.mii.graphlab.IPC.protocols.progressReporting;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;

/**
 * Connection part that displays the progress of a non-blocking operation.
 *
 */
public interface ProgressDisplayPart
			extends IPCConnectionPart {
	/**
	 * The connection calls this method to notify the displayer to update the state displayed to the user.
	 */
	public void updateState();
}
