/*
 * The client role of the timer protocol; it receives each timer's ticks.
 */
package lv.lu.mii.graphlab.IPC.testing.protocols.timer;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;

public interface TimerClientPart
 extends IPCConnectionPart {
	void tick(TimerData timer);
}
