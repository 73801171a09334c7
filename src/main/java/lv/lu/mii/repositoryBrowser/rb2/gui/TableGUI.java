package lv.lu.mii.repositoryBrowser.rb2.gui;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * One table on a sheet: a title row with the editable table name and a close button, above a
 * scroll pane whose view is tablePanel. TableWorker puts the JTable into tablePanel; the filter
 * row and header go into the scroll pane's column header.
 */
public class TableGUI extends JPanel
{
	public JTextField tableName = new JTextField();
	public JButton closeButton = new JButton("x");
	public JPanel tablePanel = new JPanel();
	public JScrollPane tableScroll = new JScrollPane(tablePanel);

	public TableGUI()
	{
		super(new BorderLayout(0, 2));
		// The free space around the title row is where the sheet grabs the table to move it.
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
		JPanel title = new JPanel(new BorderLayout(4, 0));
		title.setOpaque(false);
		title.add(tableName, BorderLayout.CENTER);
		closeButton.setMargin(new Insets(0, 4, 0, 4));
		title.add(closeButton, BorderLayout.EAST);
		add(title, BorderLayout.NORTH);
		add(tableScroll, BorderLayout.CENTER);
	}

	/**
	 * Shows the table's name; the reference name goes to its tooltip. extra is not shown.
	 */
	public void setNames(String name, String varName, String extra)
	{
		tableName.setText(name);
		tableName.setToolTipText(varName);
	}
}
