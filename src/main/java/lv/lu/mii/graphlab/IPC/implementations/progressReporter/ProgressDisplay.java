/*
 * Shows one progress row per progress-reporting connection inside a shared vertical Swing panel.
 * createConnectionPart hands out an inner part only for the displayer role. When the connection
 * completes, finalizeConnection keeps the ProgressReportingConnection data, connectionMade builds
 * a bar with pause and cancel buttons and appends it to the panel, and connectionClosing removes
 * that row again. updateState copies the shared data's flags and progress into the widgets, and
 * button clicks are forwarded to the reporter reached through that data.
 */
package lv.lu.mii.graphlab.IPC.implementations.progressReporter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IPCConnectionPartCarcas;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.UnsupportedRoleException;
import lv.lu.mii.graphlab.IPC.protocols.progressReporting.ProgressDisplayPart;
import lv.lu.mii.graphlab.IPC.protocols.progressReporting.ProgressReportingConnection;

public class ProgressDisplay implements IPCProcess {
	private JPanel mainPanel;

	private static final String PAUSE = "Pause";

	private static final String RESUME = "Resume";

	private static final String CANCEL = "Cancel";

	/**
	 * The bar runs from 0 to this value, and progress is scaled by it, so a progress of 0.25
	 * becomes bar value 250.
	 */
	private static final int MAX_LIMIT = 1000;

	public ProgressDisplay() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	}

	public Component getMainPanel() {
		return mainPanel;
	}

	/**
	 * Any role other than the displayer role, null included, is rejected with the role as the
	 * exception message.
	 */
	public IPCConnectionPart createConnectionPart(String role) throws UnsupportedRoleException {
		if (ProgressReportingConnection.DISPLAYER_ROLE.equals(role)) {
			return new ProgressConnectionPart();
		}
		throw new UnsupportedRoleException(role);
	}

	/**
	 * Each part owns its own row of widgets, while the panel they are added to belongs to the
	 * outer process.
	 */
	private class ProgressConnectionPart extends IPCConnectionPartCarcas implements ProgressDisplayPart, ActionListener {
		JPanel progressPanel;

		JProgressBar bar;

		JButton cancelButton;

		JButton pauseButton;

		private ProgressReportingConnection data;

		/**
		 * Must run only after connectionMade, because the widgets are created there; it reads the
		 * connection data afresh on each call, so the row shows whatever the data holds at that
		 * moment.
		 */
		public void updateState() {
			// set bar values
			if (data.unknownProgress) {
				bar.setIndeterminate(true);
			} else {
				bar.setIndeterminate(false);
				// In indeterminate mode the progress value is ignored; here the int cast
				// truncates, so 0.9995 gives 999 rather than 1000.
				bar.setValue((int) (data.progress * MAX_LIMIT));
			}

			if (data.running) {
				pauseButton.setText(PAUSE);
			} else {
				pauseButton.setText(RESUME);
			}

			// enable/disable cancel button
			cancelButton.setEnabled(data.canCancel);
			// Each button is both hidden and disabled when its action is not offered.
			cancelButton.setVisible(data.canCancel);

			// enable/disable pause button
			pauseButton.setVisible(data.canPause);
			pauseButton.setEnabled(data.canPause);
		}

		public IPCProcess getOwner() {
			return ProgressDisplay.this;
		}

		/**
		 * Always accepts and only stores the data; the cast throws ClassCastException if the
		 * connection uses another data class.
		 */
		public boolean finalizeConnection(IPCConnectionData data) {
			this.data = (ProgressReportingConnection) data;

			return true;
		}

		public void connectionMade() {
			Border border = new SoftBevelBorder(SoftBevelBorder.RAISED);
			progressPanel = new JPanel();
			progressPanel.setBorder(border);

			progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));

			bar = new JProgressBar(SwingConstants.HORIZONTAL);
			bar.setMinimum(0);
			bar.setMaximum(MAX_LIMIT);

			pauseButton = new JButton(PAUSE);
			cancelButton = new JButton(CANCEL);

			progressPanel.add(bar);
			pauseButton.addActionListener(this);
			cancelButton.addActionListener(this);

			progressPanel.add(bar);
			progressPanel.add(pauseButton);
			progressPanel.add(cancelButton);

			// Runs before the row is attached, so the row first appears already showing the
			// current values.
			updateState();

			mainPanel.add(progressPanel);
			// Revalidate and repaint make the panel lay out and draw the new row straight away.
			mainPanel.revalidate();
			mainPanel.repaint();
		}

		/**
		 * Cancellation needs no override because the row exists only once connectionMade has run.
		 */
		public void connectionClosing() {
			mainPanel.remove(progressPanel);
			mainPanel.revalidate();
			mainPanel.repaint();
		}

		/**
		 * The flags are checked again on each click, so a button for an action not offered does
		 * nothing; the pause button asks the reporter to pause while running and to resume
		 * otherwise.
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			if (actionEvent.getSource() == pauseButton) {
				if (data.canPause) {
					if (data.running) {
						data.getReporter().pause();
					} else {
						data.getReporter().resume();
					}
				}
			} else if (actionEvent.getSource() == cancelButton) {
				if (data.canCancel) {
					data.getReporter().cancel();
				}
			}
		}
	}
}
