/*
 * Unchecked exception, with or without a message, for a role a process cannot create a part for.
 */
package lv.lu.mii.graphlab.IPC;

public class UnsupportedRoleException extends RuntimeException {
	public UnsupportedRoleException() {
	}

	public UnsupportedRoleException(String message) {
		super(message);
	}
}
