package lv.lu.mii.graphlab.IPC.protocols.progressReporting;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IllegalCardinalityException;

/**
 * Protocol that handles the reporting of progress of some operation to a separate view
 *
 */
public class ProgressReportingConnection
 extends IPCConnectionData {
	
	/**
	 * Name of the role expected to report the data
	 */
	public static final String REPORTER_ROLE = "progressReporting.reporter";
	/**
	 * Name of the role expected to display the data
	 */
	public static final String DISPLAYER_ROLE = "progressReporting.displayer";
	
	/**
	 * Identifies the currently running task
	 */
	public String taskName;
	/**
	 * Identifies the progress of the running task
	 */
	public double progress;
	/**
	 * Is the progress unknown?  If so, it will be displayed diferently in the GUI and no percentage information will be displayed.
	 */
	public boolean unknownProgress;
	/**
	 * Is the job running ?  Note: a job may not be running but some percentage of the task may still be done
	 */
	public boolean running;
	/**
	 * Can the task be paused?
	 */
	public boolean canPause;
	/**
	 * Can the task be canceled ?
	 */
	public boolean canCancel;
	
	private static final String[] roleList = {REPORTER_ROLE, DISPLAYER_ROLE};
	
	private ProgressReporterPart reporter;
	private ProgressDisplayPart display;
	
	public String[] getRoles() {
		return roleList;
	}

	/**
	 * Each role accepts at most one part; any other role name is given a maximum of 0.
	 */
	public int getRoleMaxCardinality(String roleName) {
		if  (REPORTER_ROLE.equals(roleName)) return 1;
		if  (DISPLAYER_ROLE.equals(roleName)) return 1;
		return 0;
	}

	/**
	 * Parts under an unknown role name are ignored without an exception. A second part for the
	 * same role silently replaces the first.
	 */
	public void addPart(String roleName, IPCConnectionPart part)
			throws IllegalCardinalityException {
		if  (REPORTER_ROLE.equals(roleName))
			reporter = (ProgressReporterPart)part;
		else
		if  (DISPLAYER_ROLE.equals(roleName))
			display = (ProgressDisplayPart)part;
	}

	/**
	 * Ready only after both a reporter and a display have been attached, whichever was added
	 * first.
	 */
	public boolean isReady() {
		return reporter!=null && display != null;
	}

	public ProgressDisplayPart getDisplay() {
		return display;
	}

	public ProgressReporterPart getReporter() {
		return reporter;
	}


}
