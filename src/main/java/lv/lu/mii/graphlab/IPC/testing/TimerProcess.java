/*
 * Serves the server role of the timer protocol by running Swing timers that call back the
 * connected client. createConnectionPart returns a new MyTimerPart for each connection.
 * finalizeConnection stores the connection data, which actionPerformed later reads to reach the
 * client, so no tick can be delivered before it is stored. Each TimerData gets one Swing timer,
 * which later start and stop calls reuse.
 */
package lv.lu.mii.graphlab.IPC.testing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.UnsupportedRoleException;
import lv.lu.mii.graphlab.IPC.testing.protocols.timer.TimerConnection;
import lv.lu.mii.graphlab.IPC.testing.protocols.timer.TimerData;
import lv.lu.mii.graphlab.IPC.testing.protocols.timer.TimerServerPart;
import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;

public class TimerProcess
 implements IPCProcess {
	
	private class MyTimerPart 
	 implements TimerServerPart, ActionListener {

		/**
		 * One map holds both directions: each TimerData maps to its Timer and each Timer maps back
		 * to its TimerData. This lets actionPerformed find which TimerData fired.
		 */
		private Map timerMap = new HashMap();
		private IPCConnectionData data;
		private List runningTimers = new OrderedSet();
		
		public MyTimerPart() {
		}

		public void startTimer(TimerData t) {
			Timer tim = getTimer(t); 
			tim.start();
			runningTimers.add(tim);
		}

		private Timer getTimer(TimerData t) {
			Timer tim = (Timer)timerMap.get(t);
			if  (tim == null) {
				// The initial delay stays at 10 ms, because setDelay below changes only the repeat
				// delay.
				tim = new Timer(10,this);
				timerMap.put(t,tim);
				timerMap.put(tim,t);
			}
			// Frequency is in ticks per second. For example, 6 gives 1000/6 = 166.67, which is
			// truncated to 166 ms.
			tim.setDelay((int)(1000/t.frequency));
			return tim;
		}

		public void stopTimer(TimerData t) {
			Timer tim = getTimer(t);
			tim.stop();
			runningTimers.remove(tim);
		}

		/**
		 * Stops every started timer and forgets all TimerData, so a later start call builds new
		 * timers.
		 */
		public void onDisconnect() {
			for(Iterator iterator = runningTimers.iterator();iterator.hasNext();) {
				Timer t = (Timer)iterator.next();
				t.stop();
			}
			runningTimers.clear();
			timerMap.clear();
		}

		public IPCProcess getOwner() {
			return TimerProcess.this;
		}

		public boolean finalizeConnection(IPCConnectionData data) {
			this.data = data;
			return true;
		}

		public void connectionCanceled() {
			onDisconnect();
		}

		public void connectionMade() {
		}

		public void connectionClosing() {
			onDisconnect();
		}

		public void actionPerformed(ActionEvent actionevent) {
			Timer timer = (Timer)actionevent.getSource();
			TimerData td = (TimerData)timerMap.get(timer);
			((TimerConnection)data).getClient().tick(td);
		}
 	}

	public IPCConnectionPart createConnectionPart(String role) throws UnsupportedRoleException {
		if  (TimerConnection.TIMER_SERVER_ROLE.equals(role)) return new MyTimerPart();
		throw new UnsupportedRoleException("Unsupported role");
	}
}
