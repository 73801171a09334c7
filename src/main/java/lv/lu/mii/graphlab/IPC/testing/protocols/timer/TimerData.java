/*
 * Settings for one timer. TimerProcess derives its delay as 1000/frequency milliseconds.
 */
package lv.lu.mii.graphlab.IPC.testing.protocols.timer;

public class TimerData {
	public double frequency;
	public boolean running;
}
