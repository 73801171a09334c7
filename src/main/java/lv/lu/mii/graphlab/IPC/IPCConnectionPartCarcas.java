/*
 * Gives every IPCConnectionPart callback a no-op default, with finalizeConnection accepting any
 * data, so subclasses supply only getOwner.
 */
package lv.lu.mii.graphlab.IPC;

public abstract class IPCConnectionPartCarcas implements IPCConnectionPart {
	public abstract IPCProcess getOwner();

	public boolean finalizeConnection(IPCConnectionData data) {
		return true;
	}

	public void connectionMade() {
	}

	public void connectionCanceled() {
	}

	public void connectionClosing() {
	}
}
