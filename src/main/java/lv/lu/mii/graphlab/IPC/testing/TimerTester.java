/*
 * A small test driver that is both the IPCProcess and the client part of the timer protocol, so
 * createConnectionPart returns the instance itself. main joins it with a TimerProcess server on
 * one TimerConnection and connects. It then lets the timer print "Tick" for two seconds and stops
 * it. connectionMade reads the connection data that finalizeConnection stored.
 */
package lv.lu.mii.graphlab.IPC.testing;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.UnsupportedRoleException;
import lv.lu.mii.graphlab.IPC.testing.protocols.timer.TimerClientPart;
import lv.lu.mii.graphlab.IPC.testing.protocols.timer.TimerConnection;
import lv.lu.mii.graphlab.IPC.testing.protocols.timer.TimerData;

public class TimerTester
 implements IPCProcess, TimerClientPart {
	private IPCConnectionData data;
	public TimerTester() {
	}

	public IPCConnectionPart createConnectionPart(String role) throws UnsupportedRoleException {
		if  (TimerConnection.TIMER_CLIENT_ROLE.equals(role)) return this;
		throw new UnsupportedRoleException("Unsupported role");
	}
	
	
	public void connectionMade() {
		TimerConnection tc = (TimerConnection)data;
		TimerData timer = new TimerData();
		// Six ticks per second, so the server repeats every 166 ms.
		timer.frequency = 6;
		// Kept in the shared list so that stopTimer can find it again at index 0.
		tc.timerList.add(timer);
		tc.getServer().startTimer(timer);
	}

	public void connectionClosing() {
	}
	

	public void tick(TimerData timer) {
		System.out.println("Tick");
	}


	public IPCProcess getOwner() {
		return this;
	}
	
	public static void main(String[] args) throws Exception {
		TimerProcess timer = new TimerProcess();
		TimerTester tester = new TimerTester();
		IPCConnection connection = new IPCConnection(new TimerConnection());
		connection.addProcess(timer,TimerConnection.TIMER_SERVER_ROLE);
		connection.addProcess(tester,TimerConnection.TIMER_CLIENT_ROLE);
		connection.connect();
		
		Thread.sleep(2000);
		// Stops the same TimerData that connectionMade started. The server finds the Timer by that
		// object.
		tester.stopTimer();
	}

	public boolean finalizeConnection(IPCConnectionData data) {
		this.data = data;
		return true;
	}

	public boolean finalizeConnection() {
		return true;
	}

	public void connectionCanceled() {
	}

	private void stopTimer() {
		TimerConnection tc = ((TimerConnection)data);
		TimerData timer = (TimerData)tc.timerList.get(0);
		tc.getServer().stopTimer(timer);
	}

}
