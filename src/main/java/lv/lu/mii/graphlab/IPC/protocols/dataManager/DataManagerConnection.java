/*
 * Connection data for one data holder and one data user. addPart files a part under its role
 * string and casts it to the matching part interface, and isReady lets connect go ahead only once
 * both slots are filled.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IllegalCardinalityException;

public abstract class DataManagerConnection extends IPCConnectionData {
	protected String HOLDER_ROLE = "dataManager.holder";

	protected String USER_ROLE = "dataManager.user";

	protected String[] roleList = new String[] { HOLDER_ROLE, USER_ROLE };

	protected DataHolderPart holder;

	protected DataUserPart user;

	public boolean notifyChanges;

	public String[] getRoles() {
		return roleList;
	}

	/**
	 * Both roles allow one part; any other role, null included, yields 0.
	 */
	public int getRoleMaxCardinality(String role) {
		if (HOLDER_ROLE.equals(role)) {
			return 1;
		}

		if (USER_ROLE.equals(role)) {
			return 1;
		}

		return 0;
	}

	/**
	 * A second part in the same role replaces the first, an unknown role is ignored, and a part of
	 * the wrong type fails the cast.
	 */
	public void addPart(String roleName, IPCConnectionPart part) throws IllegalCardinalityException {
		if (HOLDER_ROLE.equals(roleName)) {
			holder = (DataHolderPart) part;
		} else if (USER_ROLE.equals(roleName)) {
			user = (DataUserPart) part;
		}
	}

	public boolean isReady() {
		return holder != null && user != null;
	}
}
