/*
 * Throws an exception on the Swing event thread after ErrorGui.registerAWTExceptionHandler, then
 * checks the dialog that appears. It must be titled Error, show a message, the question Continue?
 * and a stack trace of several lines, and hide once Yes is clicked. Components are found by
 * walking the dialog's container tree.
 */
package lv.lu.mii.graphlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import lv.lu.mii.graphlab.commonutils.errorgui.ErrorGui;

import org.junit.Test;

public class ErrorGuiTest {

	@Test
	public void eventThreadExceptionShowsTheDialog() throws Exception {
		// Saved so the finally block can put back the JVM-wide default handler, whatever the
		// registration set.
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		ErrorGui.registerAWTExceptionHandler();
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					throw new IllegalStateException("boom");
				}
			});
			JDialog dialog = null;
			// Polls every 100 ms for at most 100 rounds, about 10 seconds, until some JDialog is
			// showing.
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(100);
				Window[] windows = Window.getWindows();
				for (int j = 0; j < windows.length; j++)
					if (windows[j] instanceof JDialog && windows[j].isShowing())
						dialog = (JDialog) windows[j];
			}
			assertNotNull("no error dialog", dialog);
			assertEquals("Error", dialog.getTitle());
			List all = new ArrayList();
			collect(dialog, all);
			String labels = "";
			String trace = null;
			AbstractButton yes = null;
			for (int i = 0; i < all.size(); i++) {
				Object c = all.get(i);
				if (c instanceof JLabel)
					labels += ((JLabel) c).getText() + "|";
				if (c instanceof JTextArea)
					trace = ((JTextArea) c).getText();
				if (c instanceof AbstractButton && "Yes".equals(((AbstractButton) c).getText()))
					yes = (AbstractButton) c;
			}
			assertTrue(labels, labels.contains("Got exception"));
			assertTrue(labels, labels.contains("Continue?"));
			assertTrue(trace, trace.contains("IllegalStateException: boom"));
			// More than two lines means the trace holds stack frames, not just the exception line.
			assertTrue(trace, trace.split("\n").length > 2);
			final AbstractButton button = yes;
			// The click runs on the event thread, and invokeAndWait returns only after it has run,
			// so the visibility check that follows sees its effect.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					button.doClick();
				}
			});
			assertTrue(!dialog.isShowing());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	/**
	 * Collects every descendant depth-first, each parent before its children. All Swing components
	 * are Containers, so this reaches labels nested inside panels and option panes.
	 */
	private static void collect(Container container, List all) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			all.add(children[i]);
			if (children[i] instanceof Container)
				collect((Container) children[i], all);
		}
	}
}
