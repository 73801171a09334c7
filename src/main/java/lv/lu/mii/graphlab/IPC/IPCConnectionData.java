package lv.lu.mii.graphlab.IPC;

/**
 * IPCConnection part containing data about the connection.
 */
public abstract class IPCConnectionData {
	/**
	 * Connection that this data is for.
	 * 
	 * This is set by {@link IPCConnection} when the connection is made. After the connection has been disconnected, the connection field is
	 * set to null.
	 */
	public IPCConnection connection = null;

	/**
	 * Get the list of all roles
	 */
	abstract public String[] getRoles();

	/**
	 * Get maximum cardinality (number of connections) for the specified role. If the role is not valid, 0 is returned.
	 * 
	 * @param role
	 *            Role to get the cardinality for.
	 */
	abstract public int getRoleMaxCardinality(String role);

	/**
	 * Add a part to this connection
	 * 
	 * If the role and part is not valid for this data, or the part is not valid, an exception is thrown.
	 * 
	 * @param roleName
	 *            Role to add the part for
	 * @param part
	 *            Part to add
	 * 
	 * @throws IllegalCardinalityException
	 *             if the maximum cardinality is already reached for this role and it is not possible to add more parts.
	 */
	abstract public void addPart(String roleName, IPCConnectionPart part) throws IllegalCardinalityException;

	/**
	 * Return if the connection is ready for the connection to be completed
	 * 
	 * If this function returns false, {@link IPCConnection#connect()} method on the IPCConnection object will return false.
	 * 
	 * @return true if the connection is ready to be completed.
	 */
	abstract public boolean isReady();
}
