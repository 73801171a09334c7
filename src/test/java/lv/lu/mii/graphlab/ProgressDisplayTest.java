/*
 * Connects a ProgressDisplay in the displayer role to a stub reporter, on a frame that is actually
 * shown. It checks that one row appears with a progress bar and a Pause button, that clicking
 * Pause reaches the reporter, and that disconnecting removes the row. The connection data sets the
 * starting progress, the running state and whether pausing is allowed.
 */
package lv.lu.mii.graphlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPartCarcas;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.implementations.progressReporter.ProgressDisplay;
import lv.lu.mii.graphlab.IPC.protocols.progressReporting.ProgressReporterPart;
import lv.lu.mii.graphlab.IPC.protocols.progressReporting.ProgressReportingConnection;

import org.junit.Test;

public class ProgressDisplayTest {

	/**
	 * Stub reporter. paused counts calls to pause so the test can see that the button reached it.
	 */
	static class Reporter extends IPCConnectionPartCarcas implements ProgressReporterPart {
		int paused;

		public boolean pause() {
			paused++;
			return true;
		}

		public boolean resume() {
			return true;
		}

		public void cancel() {
		}

		public IPCProcess getOwner() {
			return null;
		}

		public boolean finalizeConnection(IPCConnectionData data) {
			return true;
		}
	}

	@Test
	public void rowAppearsAndGoesOnAShownWindow() throws Exception {
		final ProgressDisplay display = new ProgressDisplay();
		final JFrame frame = new JFrame();
		// The frame is built and shown on the event thread so the row added later gets a real
		// size.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getContentPane().add(display.getMainPanel());
				frame.setSize(400, 200);
				frame.setVisible(true);
			}
		});
		try {
			ProgressReportingConnection data = new ProgressReportingConnection();
			// With 0.25 here the test expects a bar value of 250, so the bar runs on a scale where
			// 1.0 is 1000.
			data.progress = 0.25;
			data.running = true;
			data.canPause = true;
			Reporter reporter = new Reporter();
			final IPCConnection connection = IPCConnection.fastConnect(data, display, ProgressReportingConnection.DISPLAYER_ROLE, reporter, ProgressReportingConnection.REPORTER_ROLE);
			JPanel main = (JPanel) display.getMainPanel();
			// An empty task queued after connecting returns only once the events queued before it
			// have run. The sleep then leaves time for layout.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			Thread.sleep(200);
			assertEquals(1, main.getComponentCount());
			Container row = (Container) main.getComponent(0);
			assertTrue("row not laid out", row.getWidth() > 0 && row.isShowing());
			JProgressBar bar = (JProgressBar) row.getComponent(0);
			assertEquals(250, bar.getValue());
			JButton pause = null;
			Component[] parts = row.getComponents();
			for (int i = 0; i < parts.length; i++)
				if (parts[i] instanceof JButton && "Pause".equals(((JButton) parts[i]).getText()))
					pause = (JButton) parts[i];
			// doClick runs the listener on this thread, so paused is already 1 when it is checked.
			pause.doClick();
			assertEquals(1, reporter.paused);

			// Disconnects on the event thread. The row must then be gone from the panel and no
			// longer showing.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					connection.disconnect();
				}
			});
			Thread.sleep(200);
			assertEquals(0, main.getComponentCount());
			assertTrue(!row.isShowing());
		} finally {
			frame.dispose();
		}
	}
}
