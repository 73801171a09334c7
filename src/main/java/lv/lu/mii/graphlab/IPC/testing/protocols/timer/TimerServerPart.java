/*
 * The server role of the timer protocol: it starts and stops one timer per TimerData.
 */
package lv.lu.mii.graphlab.IPC.testing.protocols.timer;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;

public interface TimerServerPart
 extends IPCConnectionPart {
	void startTimer(TimerData timer);
	void stopTimer(TimerData timer);
}
