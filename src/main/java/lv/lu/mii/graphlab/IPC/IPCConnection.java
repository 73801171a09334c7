package lv.lu.mii.graphlab.IPC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a connection between various interactive components.
 * 
 * Connection is defined by various parts, that is components, participating in the connection and some shared data. Each part has a specific role
 * in the connection that is defined when that part is added to the connection. Shared data defines maximum number of parts allowed in each role.
 * 
 * Before user calls {@link #connect()} for a connection it must be specified all the relevant parts. These parts can be added using
 * {@link #addPart(IPCConnectionPart, String)} or {@link #addProcess(IPCProcess, String)}. When connecting,
 * {@link IPCConnectionPart#finalizeConnection(IPCConnectionData)} method is called on each part that allows the part to claim its place and
 * prepare for the connection.
 * 
 * When connection is finalized all connection components should be able to communicate and all connected components will receive
 * {@link IPCConnectionPart#connectionMade()} message. To disconnect components {@link #disconnect()} method should be called. This leads to
 * calling {@link IPCConnectionPart#connectionClosing()} on all parts. Connection that was not properly connected or is already disconnected,
 * should be considered "dead" and not to be used.
 * 
 * Part can be removed from connection only by calling {@link #disconnect()}
 */
public class IPCConnection {
	/**
	 * Holds one of the STATE_ constants. Parts may only be added while it is STATE_NOT_CONNECTED.
	 */
	private int state;

	/**
	 * Parts are kept in the order they were added, and every part callback is made in this order.
	 */
	private List parts;

	private IPCConnectionData data;

	private static final int STATE_NOT_CONNECTED = 0;

	private static final int STATE_CONNECTING = 1;

	private static final int STATE_CONNECTED = 2;

	/**
	 * Recorded when disconnect() is called while the connectionMade() callbacks are still running.
	 */
	private static final int STATE_CONNECTING_DISCONNECT = 3;

	/**
	 * Create a new connection using specified shared data
	 */
	public IPCConnection(IPCConnectionData data) {
		this.data = data;

		parts = new ArrayList();
		state = STATE_NOT_CONNECTED;
	}

	/**
	 * Add a process to the connection
	 * 
	 * this method calls {@link IPCProcess#createConnectionPart(String)} method of the passed process and calls
	 * {@link #addPart(IPCConnectionPart, String)} to add the newly created part to the connection
	 * 
	 * @param process
	 *            Process to add
	 * @param role
	 *            Role of the process part in connection
	 * 
	 * @throws UnsupportedRoleException
	 *             if the role passed is not correct for the process (that is, if {@link IPCProcess#createConnectionPart(String)} throws this
	 *             exception)
	 * 
	 * @throws IllegalCardinalityException
	 *             if the maximum number of parts in the role is already achieved
	 * 
	 * @throws IllegalStateException
	 *             if the connection is already finalized
	 */
	public void addProcess(IPCProcess process, String role) throws UnsupportedRoleException, IllegalCardinalityException {
		if (state != STATE_NOT_CONNECTED) {
			throw new IllegalStateException("Already connected - cannot add more processes");
		}

		IPCConnectionPart part = process.createConnectionPart(role);

		addPart(part, role);
	}

	/**
	 * Add a part to the connection
	 * 
	 * @param part
	 *            Part to add
	 * @param role
	 *            Role of the process part in connection
	 * 
	 * @throws IllegalCardinalityException
	 *             if the maximum number of parts in the role is already achieved
	 * 
	 * @throws IllegalStateException
	 *             if the connection is already finalized
	 */
	public void addPart(IPCConnectionPart part, String role) throws UnsupportedRoleException, IllegalCardinalityException {
		if (state != STATE_NOT_CONNECTED) {
			throw new IllegalStateException("Already connected - cannot add more processes");
		}

		// The data accepts the part first, so a role or cardinality exception leaves the part out
		// of the list.
		data.addPart(role, part);
		parts.add(part);
	}

	/**
	 * Connect all the parts of this connection
	 * 
	 * This calls {@link IPCConnectionPart#finalizeConnection(IPCConnectionData)} on each part and if all the parts accept - calls
	 * {@link IPCConnectionPart#connectionMade()}.
	 * 
	 * If connecting is not successful, it means, that this connection, its parts and data is not usable any more
	 * 
	 * @return true if all the parts can successfully connect
	 * 
	 * @throws IllegalStateException
	 *             if already connected.
	 */
	public boolean connect() {
		if (state != STATE_NOT_CONNECTED) {
			throw new IllegalStateException("Already connected");
		}

		// If the shared data is not ready, no part is finalized and every part receives
		// connectionCanceled.
		boolean sucess = data.isReady();

		if (sucess) {
			// Stops at the first part that refuses. Later parts are never finalized, but every
			// part, including those already finalized, gets connectionCanceled.
			for (Iterator iterator = parts.iterator(); iterator.hasNext() && sucess;) {
				IPCConnectionPart part = (IPCConnectionPart) iterator.next();

				sucess = part.finalizeConnection(data);
			}
		}

		if (sucess) {
			// Marked as connecting before the callbacks, so a disconnect() made from within
			// connectionMade() is only recorded and does not clear the part list while it is being
			// iterated.
			state = STATE_CONNECTING;

			// Set before connectionMade so parts can reach the connection through the shared data.
			data.connection = this;

			for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
				IPCConnectionPart part = (IPCConnectionPart) iterator.next();

				part.connectionMade();
			}

			if (state == STATE_CONNECTING) {
				state = STATE_CONNECTED;
			} else if (state == STATE_CONNECTING_DISCONNECT) {
				// disconnect() tears down only a connected connection
				state = STATE_CONNECTED;
				disconnect();
			}
		} else {
			for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
				IPCConnectionPart part = (IPCConnectionPart) iterator.next();

				part.connectionCanceled();
			}
		}

		return sucess;
	}

	/**
	 * Disconnect the connection.
	 * 
	 * Connection can only be disconnected once.
	 */
	public void disconnect() {
		// Only a fully connected connection is torn down. A second call does nothing, and during
		// connecting the call is only recorded.
		if (state == STATE_CONNECTED) {
			// Reset before the callbacks, so a disconnect() made from within connectionClosing()
			// does nothing.
			state = STATE_NOT_CONNECTED;

			for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
				IPCConnectionPart part = (IPCConnectionPart) iterator.next();

				part.connectionClosing();
			}

			parts.clear();
			data.connection = null;

			data = null;
		} else if (state == STATE_CONNECTING) {
			state = STATE_CONNECTING_DISCONNECT;
		}
	}

	/**
	 * Connect all the parts of the connection or throw RuntimeException
	 * 
	 * @throws RuntimeException
	 *             if the connection could not be made
	 */
	public void sureConnect() {
		if (!connect()) {
			throw new RuntimeException("Could not connect processes");
		}
	}

	/**
	 * Create a new connection for the two parts provided
	 * 
	 * @throws RuntimeException
	 *             if the connection could not be made
	 */
	public static IPCConnection fastConnect(IPCConnectionData data, IPCConnectionPart part1, String role1, IPCConnectionPart part2, String role2) {
		IPCConnection con = new IPCConnection(data);
		con.addPart(part1, role1);
		con.addPart(part2, role2);
		// Role and cardinality exceptions from adding parts propagate unchanged. Only a refused
		// connect becomes a RuntimeException.
		con.sureConnect();

		return con;
	}

	/**
	 * Create a new connection for the process and the part provided
	 * 
	 * @throws RuntimeException
	 *             if the connection could not be made
	 */
	public static IPCConnection fastConnect(IPCConnectionData data, IPCProcess process1, String role1, IPCConnectionPart part2, String role2) {
		IPCConnection con = new IPCConnection(data);
		con.addProcess(process1, role1);
		con.addPart(part2, role2);
		con.sureConnect();

		return con;
	}

}
