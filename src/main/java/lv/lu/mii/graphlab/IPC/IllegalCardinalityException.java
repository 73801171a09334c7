/*
 * Unchecked exception carrying a message, declared by IPCConnectionData.addPart for a role that is
 * already full.
 */
package lv.lu.mii.graphlab.IPC;

public class IllegalCardinalityException extends RuntimeException {
	public IllegalCardinalityException(String message) {
		super(message);
	}
}
