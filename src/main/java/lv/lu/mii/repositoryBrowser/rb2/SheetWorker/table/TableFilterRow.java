/*
 * Keeps a row of text fields, one for each column present at construction, lined up under a
 * table's column header. It listens to the column model, copying column widths onto the fields and
 * moving a field when its column is dragged. Every caret change in any field becomes an
 * ActionEvent whose source is this object, sent to the single registered listener.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class TableFilterRow implements TableColumnModelListener, CaretListener
{
	private JPanel filterRow;
	private TableColumnModel columns;
	/**
	 * Fields are kept in construction order; columnMoved reorders the panel's components but not
	 * this array, so getFilterFor keeps returning the field of the same column.
	 */
	private JTextField[] fields;

	private ActionListener listener;

	public TableFilterRow(TableColumnModel columns)
	{
		this.columns = columns;
		this.columns.addColumnModelListener(this);
		this.filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		int count = this.columns.getColumnCount();
		fields = new JTextField[count];
		for (int i = 0; i < count; i++) {
			JTextField text = new JTextField("");
			text.addCaretListener(this);
			fields[i] = text;
			filterRow.add(text);
		}
		// Sizes the fields once, before any margin event arrives.
		columnMarginChanged(new ChangeEvent(this.columns));
	}

	@Override
    public void columnMarginChanged(ChangeEvent e)
	{
		int colCount = columns.getColumnCount();
		Dimension d = filterRow.getPreferredSize();
		// The panel spans the full table width so it lines up with the header above it.
		d.width = columns.getTotalColumnWidth();
		filterRow.setPreferredSize(d);
		for (int i = 0; i < colCount; i++) {
			// Panel position i holds the field for view column i, because columnMoved keeps the
			// two orders in step.
			JTextField textField = (JTextField) filterRow.getComponent(i);
			d = textField.getPreferredSize();
			d.width = columns.getColumn(i).getWidth();
			textField.setPreferredSize(d);
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				filterRow.revalidate();
			}
		});
	}

	@Override
    public void columnMoved(TableColumnModelEvent e)
	{
		Component moved = filterRow.getComponent(e.getFromIndex());
		filterRow.remove(e.getFromIndex());
		filterRow.add(moved, e.getToIndex());
		filterRow.validate();
	}

	@Override
    public void columnSelectionChanged(ListSelectionEvent e)
	{ /*we are not listening*/}

	@Override
    public void columnAdded(TableColumnModelEvent e)
	{ /*nothing needs to be done here*/}

	@Override
    public void columnRemoved(TableColumnModelEvent e)
	{ /*nothing needs to be done here*/}

	@Override
    public void caretUpdate(CaretEvent e)
	{
		if (listener != null) {
			// Fires on caret moves as well as on text edits, so the listener may refilter with
			// unchanged text.
			listener.actionPerformed(new ActionEvent(this, 0, null));
		}
	}

	public void keyPressed(KeyEvent e)
	{ /*we are not listening*/}

	public void keyReleased(KeyEvent e)
	{
	}

	public JTextField getFilterFor(int index)
	{
		return fields[index];
	}

	public JPanel getMainPanel()
	{
		return filterRow;
	}

	public void setListener(ActionListener l)
	{
		listener = l;
	}
}
