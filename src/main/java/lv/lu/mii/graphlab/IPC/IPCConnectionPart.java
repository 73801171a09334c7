package lv.lu.mii.graphlab.IPC;

/**
 * Part of a IPC connection state-machine. This part is connected to some IPCProcess and communicates with other IPCProcesses using this part.
 * Each IPCProcess should contain at least one part to be able to communicate using interprocess communication.
 * 
 * Each part is connected to other parts belonging to other IPCProcess. A set of parts that are connected and ready for inter-process
 * communication is called a connection - see {@link IPCConnection}.
 */
public interface IPCConnectionPart {
	/**
	 * Get the IPCProcess that owns this part
	 * 
	 * @return Returns the IPCProcess that owns this part
	 */
	public IPCProcess getOwner();

	/**
	 * Try to finalize the connection for this part and notify the part is chosen for a connection.
	 * 
	 * Meaning of this call is that it is decided, that this part will participate in the connection. If the component that this part is for, is
	 * not able to participate in the connection for some reason, this function should return false. If connection is successful, true should be
	 * returned.
	 * 
	 * @return true, if this part can be used to finalize the connection.
	 */
	public boolean finalizeConnection(IPCConnectionData data);

	/**
	 * Called by the connection after all the connection is complete.
	 * 
	 * This method will be called for all parts, if all parts return true for {@link #finalizeConnection(IPCConnectionData)}
	 */
	public void connectionMade();

	/**
	 * Called by the connection when the conection is canceled. This occurs if some part returns false on
	 * {@link #finalizeConnection(IPCConnectionData)}. Parts should do the same cleanup as {@link #connectionClosing()}
	 */
	public void connectionCanceled();

	/**
	 * Called by the connection when the connection is disconnected. As a result of this call all resources used by the connection should be
	 * freed, references to the parts made null, references to the connection made null.
	 * 
	 * There's never a need to further communicate with this part after disconnection. Further actions with this part or other parts connected to
	 * it results in undefined behavior.
	 */
	public void connectionClosing();
}
