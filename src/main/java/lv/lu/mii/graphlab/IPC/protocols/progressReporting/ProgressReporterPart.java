package lv.lu.mii.graphlab.IPC.protocols.progressReporting;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;

/**
 * Connection part that reports back progress on a non-blocking operation.
 *
 */
public interface ProgressReporterPart
			extends IPCConnectionPart  {
	/**
	 * Call to cancel the process.
	 */
	public void cancel();
	/**
	 * Call to inquire if the process can be paused.
	 * @return true if process can be paused
	 */
	public boolean pause();
	/**
	 * Call to inquire if the process has been paused can be resumed.
	 * @return true if process can be resumed
	 */
	public boolean resume();
}
