/*
 * Builds a horizontal strip of text fields, one per table column, meant to sit under a table
 * header as filter inputs. As a column-model listener it keeps each field as wide as its column
 * and moves fields when columns are dragged. As a caret listener it notifies one registered
 * ActionListener whenever any field's caret changes, which includes every edit. Fields are created
 * once from the column count at construction; columnAdded and columnRemoved do nothing.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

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

public class TableFilterRow implements TableColumnModelListener ,CaretListener{
    private JPanel filterRow;
    private TableColumnModel columns;
    /**
     * Kept in creation order even after columnMoved reorders the panel, so getFilterFor indexes by
     * a column's position at construction.
     */
    private JTextField[] fields;
    private ActionListener listener;

    public TableFilterRow (TableColumnModel columns) {
        this.columns = columns;
        this.columns.addColumnModelListener(this);

        // Zero gaps, so each field lines up with the edges of its column.
        filterRow = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

        int count = this.columns.getColumnCount ();
        fields = new JTextField[count];
        for (int i=0; i<count; i++) {
            JTextField text = new JTextField ("");
            text.addCaretListener(this);
            fields[i] = text;
            filterRow.add (text);
        }

        // Runs the width sync once, so the fields match the column widths before any margin event
        // arrives.
        this.columnMarginChanged(new ChangeEvent(this.columns));
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
    public void columnAdded(TableColumnModelEvent e){
    }
    public void columnRemoved(TableColumnModelEvent e){
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        int colCount = this.columns.getColumnCount();

        Dimension d = filterRow.getPreferredSize();
        // The panel is made exactly as wide as all columns together, so it spans the same width as
        // the header.
        d.width = this.columns.getTotalColumnWidth();
        filterRow.setPreferredSize (d);

        for (int i=0; i<colCount; i++) {
            JTextField textField;
            // Panel order follows view order because columnMoved keeps it in step, so component i
            // is paired with view column i.
            textField = (JTextField)filterRow.getComponent (i);
            d = textField.getPreferredSize();
            d.width = columns.getColumn(i).getWidth();
            textField.setPreferredSize (d);
        }

        // Revalidation is queued to run later on the event thread rather than during the
        // column-model notification.
        SwingUtilities.invokeLater (new Runnable () {
            public void run () {
                filterRow.revalidate ();
            }
        });
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Mirrors a header drag by moving the field from the old panel position to the new one.
        Component moved = filterRow.getComponent (e.getFromIndex ());
        filterRow.remove (e.getFromIndex ());
        filterRow.add (moved,e.getToIndex ());
        filterRow.validate ();
    }

    public void keyPressed(KeyEvent e){}
    public void keyReleased(KeyEvent e){
    }

    public JTextField getFilterFor (int index){
        return this.fields[index];
    }

	@Override
	public void caretUpdate(CaretEvent e) {
		if (listener != null) {
			// The receiver tells events apart only by source; the id and command carry nothing.
			listener.actionPerformed(new ActionEvent (this,0,null));
		}
	}

	public JPanel getMainPanel() {
		return filterRow;
	}

	public void setListener(ActionListener l){
		this.listener = l;
	}
}
