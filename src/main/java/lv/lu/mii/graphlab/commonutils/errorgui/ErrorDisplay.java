/*
 * Builds a Swing panel in a border layout with 5-pixel gaps. A label sits on top, a read-only text
 * area inside a scroll pane of preferred size 500 by 200 fills the centre, and a second label sits
 * at the bottom. Nothing here sets the texts of these components.
 */
package lv.lu.mii.graphlab.commonutils.errorgui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The panel ErrorGui shows: the message, the call stack and what happens next.
 */
public class ErrorDisplay {

	JPanel mainPanel;

	JLabel description;

	JTextArea callStack;

	JLabel actionLabel;

	public ErrorDisplay() {
		mainPanel = new JPanel(new BorderLayout(5, 5));
		description = new JLabel();
		callStack = new JTextArea();
		// Read-only, so the shown call stack can still be selected and copied but not edited.
		callStack.setEditable(false);
		JScrollPane scroll = new JScrollPane(callStack);
		scroll.setPreferredSize(new Dimension(500, 200));
		actionLabel = new JLabel();
		mainPanel.add(description, BorderLayout.NORTH);
		mainPanel.add(scroll, BorderLayout.CENTER);
		mainPanel.add(actionLabel, BorderLayout.SOUTH);
	}
}
