/*
 * Wraps another TableModel and shows only the rows whose cells contain the filter text set for
 * their column. The map from visible rows to wrapped-model rows is built on first use and then
 * cached. setFilter, setTableModel and most change events from the wrapped model drop the cache
 * and fire an event, so the table re-reads the rows. Every cell read, write and editability check
 * translates the view row through getRowInModel before delegating to the wrapped model.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableFilterModel extends AbstractTableModel implements
		TableModelListener {

	protected TableModel data;
	/**
	 * Cached wrapped-model rows in view order; null means calculateViewRows must rebuild it on
	 * next access.
	 */
	private int viewToModel[];
	private int modelToView[];
	/**
	 * One entry per wrapped-model column; a null or empty entry means that column does not filter.
	 * A new array is made whenever a model is set.
	 */
	private String[] filters = null;

	public TableFilterModel() {
	}

	public TableFilterModel(TableModel tableModel) {
		this();
		setTableModel(tableModel);
	}

	public TableModel getTableModel() {
		return data;
	}

	public void setFilter(int column, String filter) {
		filters[column] = filter;
		filteringStatusChanged();
	}

	public void setTableModel(TableModel tableModel) {
		if (data != null) {
			data.removeTableModelListener(this);
			filters = null;
		}

		data = tableModel;

		if (data != null) {
			filters = new String[data.getColumnCount()];
			data.addTableModelListener(this);
		}

		clearState();
		fireTableStructureChanged();
	}

	/**
	 * Returns -1 both for -1 and for a view row past the filtered end, so a table's "no selection"
	 * value can be passed straight through.
	 */
	public int getRowInModel(int rowInView) {
		int[] viewToModel = this.getViewToModel();
		if (rowInView == -1 || viewToModel.length <= rowInView)
			return -1;
		return viewToModel[rowInView];
	}

	private void clearState() {
		viewToModel = null;
		modelToView = null;
	}

	private void filteringStatusChanged() {
		clearState();
		fireTableDataChanged();
	}

	private void cancelFilter() {
		filters = new String[data.getColumnCount()];
		filteringStatusChanged();
	}

	private int[] getViewToModel() {
		if (viewToModel == null) {
			viewToModel = calculateViewRows();
		}
		return viewToModel;
	}

	/**
	 * Example: with filter "ap" on column 0 and cells "apple", "banana" and "grape", rows 0 and 2
	 * pass and the result is [0, 2]; view row 1 then maps to wrapped row 2.
	 */
	private int[] calculateViewRows() {
		if (data == null)
			return new int[0];

		int totalRows = data.getRowCount();

		int noOfCols = data.getColumnCount();
		int[] fullList = new int[totalRows];
		int viewRows = 0;
		for (int row = 0; row < totalRows; row++) {
			boolean good = true;
			// A row survives only if every filtered column passes; the loop stops at the first
			// column that fails.
			for (int col = 0; good & (col < noOfCols); col++) {
				String filter = filters[col];
				if (filter != null && filter.length() > 0) {
					// An active filter rejects a null cell, and contains is case-sensitive.
					String value = (String) data.getValueAt(row, col);
					good = value != null && value.contains(filter);
				}
			}
			if (good) {
				fullList[viewRows] = row;
				viewRows++;
			}
		}
		int[] result = new int[viewRows];
		System.arraycopy(fullList, 0, result, 0, viewRows);
		return result;
	}

	private int[] getModelToView() {
		if (modelToView == null) {
			int size = getViewToModel().length;

			modelToView = new int[size];
			for (int i = 0; i < size; i++) {
				modelToView[getRowInModel(i)] = i;
			}
		}
		return modelToView;
	}

	@Override
	public int getRowCount() {
		return getViewToModel().length;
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
		return data.isCellEditable(getRowInModel(row), column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data.getValueAt(getRowInModel(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		this.data.setValueAt(aValue, getRowInModel(row), column);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// A first row of -1 signals a structure or header change, so filters are reset to empty
		// for the possibly new column count and the event is passed on.
		if (e.getFirstRow() == -1) {
			cancelFilter();
			fireTableChanged(e);
		} else if (e.getFirstRow() == e.getLastRow() && e.getColumn() != -1
				&& filters[e.getColumn()] == null && this.modelToView != null) {
			// A single-cell update in an unfiltered column cannot change which rows pass. So when
			// the map is already cached, only that cell's view row is refreshed.
			int viewIndex = this.getModelToView()[e.getFirstRow()];
			fireTableChanged(new TableModelEvent(this, viewIndex, viewIndex, e
					.getColumn(), e.getType()));
		} else {
			// Any other change may add, remove or re-qualify rows, so the map is rebuilt on next
			// access.
			clearState();
			fireTableDataChanged();
		}
	}
}
