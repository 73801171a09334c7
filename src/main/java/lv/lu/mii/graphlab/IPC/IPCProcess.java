package lv.lu.mii.graphlab.IPC;

/**
 * A component that can join connections by creating one new part for each requested role.
 */
public interface IPCProcess {
	/**
	 * Create a new connection part with the specified role
	 * 
	 * It's up to inheriting processes to assign roles for the connection and to know  
	 * parts valid in different roles.
	 * 
	 * @param role The role to create part for
	 * @return newly created connection part
	 * 
	 * @throws UnsupportedRoleException if the role is not supported by this process
	 */
	IPCConnectionPart createConnectionPart(String role) throws UnsupportedRoleException;
}
