package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorting view over another TableModel. A click on a column header sorts the rows by that column,
 * a second click on the same column reverses the order. View rows map to model rows through
 * modelIndex. The header renderer is left as it is.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	protected TableModel data;
	private JTableHeader header;
	private MouseListener headerListener = new HeaderListener();
	/**
	 * Model column sorted by, or -1 for the model's own order.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;
	/**
	 * Built lazily and set back to null whenever the data or the sort order change.
	 */
	private int[] viewToModel;

	public void setTableModel(TableModel tableModel) {
		if (data != null) {
			data.removeTableModelListener(this);
		}
		data = tableModel;
		if (data != null) {
			data.addTableModelListener(this);
		}
		viewToModel = null;
		fireTableStructureChanged();
	}

	/**
	 * A header shows one table, so the listener of a sorter set on it before is taken off.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (header != null) {
			header.removeMouseListener(headerListener);
		}
		header = tableHeader;
		if (header != null) {
			MouseListener[] listeners = header.getMouseListeners();
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof HeaderListener) {
					header.removeMouseListener(listeners[i]);
				}
			}
			header.addMouseListener(headerListener);
		}
	}

	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex];
	}

	private int[] getViewToModel() {
		if (viewToModel == null) {
			int rows = data == null ? 0 : data.getRowCount();
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				order[i] = Integer.valueOf(i);
			}
			if (sortColumn != -1 && sortColumn < data.getColumnCount()) {
				Arrays.sort(order, new Comparator() {
					public int compare(Object o1, Object o2) {
						int result = compareValues(
								data.getValueAt(((Integer) o1).intValue(), sortColumn),
								data.getValueAt(((Integer) o2).intValue(), sortColumn));
						return ascending ? result : -result;
					}
				});
			}
			viewToModel = new int[rows];
			for (int i = 0; i < rows; i++) {
				viewToModel[i] = order[i].intValue();
			}
		}
		return viewToModel;
	}

	/**
	 * Nulls come first; values of one Comparable type compare as such, others by their text.
	 */
	private int compareValues(Object v1, Object v2) {
		if (v1 == null || v2 == null) {
			return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
		}
		if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
			return ((Comparable) v1).compareTo(v2);
		}
		return v1.toString().compareTo(v2.toString());
	}

	private void sortBy(int column) {
		if (column == sortColumn) {
			ascending = !ascending;
		} else {
			sortColumn = column;
			ascending = true;
		}
		viewToModel = null;
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return data == null ? 0 : data.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return data == null ? 0 : data.getColumnCount();
	}

	public String getColumnName(int column) {
		return data.getColumnName(column);
	}

	@Override
	public Class getColumnClass(int column) {
		return data.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return data.isCellEditable(modelIndex(row), column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.getValueAt(modelIndex(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		data.setValueAt(aValue, modelIndex(row), column);
	}

	/**
	 * A structure change is passed on as one. Other changes are passed on with their rows while
	 * the model's order is shown; once sorted, the rows may move, so a full data change is sent.
	 */
	public void tableChanged(TableModelEvent e) {
		viewToModel = null;
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			fireTableStructureChanged();
		} else if (sortColumn == -1) {
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e
					.getColumn(), e.getType()));
		} else {
			fireTableDataChanged();
		}
	}

	private class HeaderListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			int viewColumn = header.columnAtPoint(e.getPoint());
			if (viewColumn != -1) {
				sortBy(header.getColumnModel().getColumn(viewColumn).getModelIndex());
			}
		}
	}
}
