/*
 * Connection data of the timer protocol. It holds at most one client part and one server part,
 * plus a TimerData list that both sides share. isReady reports true only after addPart has filled
 * both roles.
 */
package lv.lu.mii.graphlab.IPC.testing.protocols.timer;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IllegalCardinalityException;

public class TimerConnection
 extends IPCConnectionData {
	/**
	 * Shared between the parts. TimerTester adds its timer here and later reads it back at index
	 * 0.
	 */
	public List timerList = new ArrayList();
	TimerClientPart client;
	TimerServerPart server;

	public static final String TIMER_SERVER_ROLE = "TimerConnection.server";
	public static final String TIMER_CLIENT_ROLE = "TimerConnection.client";
	
	public String[] getRoles() {
		return roles;
	}

	public int getRoleMaxCardinality(String role) {
		// Returns 1 for any name, including names that getRoles does not list.
		return 1;
	}

	public boolean isReady() {
		return client != null && server != null;
	}

	/**
	 * A second part for the same role raises IllegalCardinalityException. An unknown role raises
	 * IllegalArgumentException instead of being ignored.
	 */
	public void addPart(String roleName, IPCConnectionPart part) throws IllegalCardinalityException {
		if  (TIMER_CLIENT_ROLE.equals(roleName))
			if  (client == null)
				client = (TimerClientPart)part;
			else
				throw new IllegalCardinalityException("Part count exceeds max cardinality");
		else
		if  (TIMER_SERVER_ROLE.equals(roleName))
			if  (server == null)
				server = (TimerServerPart)part;
			else
				throw new IllegalCardinalityException("Part count exceeds max cardinality");
		else
			throw new IllegalArgumentException("no such role in this protocol");
		
	}

	public TimerClientPart getClient() {
		return client;
	}

	public TimerServerPart getServer() {
		return server;
	}

	private static final String[] roles = new String[] {TIMER_CLIENT_ROLE,TIMER_SERVER_ROLE};
}
