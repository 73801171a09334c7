/*
 * Sits between a source table model and the view, and hides rows that fail the per-column filters.
 * A row stays only if, in every column with a non-empty filter, its cell is a String containing
 * that filter text as a case-sensitive substring. The view-to-model row map is built lazily on
 * first use and dropped whenever a filter or the source changes, so the next query rebuilds it.
 * Reads, writes and editability are forwarded to the source after translating the view row, and
 * source events are re-fired in view terms.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/*
 * Filtering model.
 */
public class TableFilterModel extends AbstractTableModel implements TableModelListener
{

	protected TableModel data;

	/**
	 * Lazily built row maps; null means stale, and the map is recomputed on demand.
	 */
	private int[] viewToModel;
	private int[] modelToView;
	/**
	 * One entry per source column; null or empty means that column does not filter.
	 */
	private String[] filters = null;

	public TableFilterModel()
	{
	}

	public TableFilterModel(TableModel tableModel)
	{
		this();
		setTableModel(tableModel);
	}

	public TableModel getTableModel()
	{
		return data;
	}

	public void setFilter(int column, String filter)
	{
		// Requires a source model to be set, since the array is sized from it.
		filters[column] = filter;
		filteringStatusChanged();
	}

	public void setTableModel(TableModel tableModel)
	{
		if (data != null) {
			data.removeTableModelListener(this);
			filters = null;
		}

		data = tableModel;
		if (data != null) {
			// Filters start empty for each new source; earlier filter texts are not carried over.
			filters = new String[data.getColumnCount()];
			data.addTableModelListener(this);
		}

		clearState();
		fireTableStructureChanged();
	}

    public int getRowInModel(int rowInView)
    {
        int[] viewToModel = getViewToModel();
        // A view row of -1, or one past the filtered row count, gives -1.
        if (rowInView != -1 && viewToModel.length > rowInView)
            return viewToModel[rowInView];
        return -1;
    }

	private void clearState()
	{
		viewToModel = null;
		modelToView = null;
	}

	private void filteringStatusChanged()
	{
		clearState();
		fireTableDataChanged();
	}

	private void cancelFilter()
	{
		filters = new String[data.getColumnCount()];
		filteringStatusChanged();
	}

	private int[] getViewToModel()
	{
		if (viewToModel == null)
			viewToModel = calculateViewRows();
		return viewToModel;
	}

	private int[] calculateViewRows()
	{
		if (data == null)
			return new int[0];
		int totalRows = data.getRowCount();
		int noOfCols = data.getColumnCount();
		int[] fullList = new int[totalRows];
		// Example: filters {null, "ab"} with column 1 values "xab", "b" and null keep only row 0,
		// so the result is {0}.
		int viewRows = 0;
		for (int row = 0; row < totalRows; row++) {
			boolean good = true;
			// A failed column ends the scan of this row early.
			for (int col = 0; good & col < noOfCols; col++) {
				String filter = filters[col];
				if (filter != null && filter.length() > 0) {
					String value = (String) data.getValueAt(row, col);
					if (value == null)
						good = false;
					else
						good = value.contains(filter);
				}
			}
			if (good) {
				fullList[viewRows] = row;
				viewRows++;
			}
		}
		//Resize array as needed.
		int[] result = new int[viewRows];
		System.arraycopy(fullList, 0, result, 0, viewRows);
		return result;
	}

	private int[] getModelToView()
	{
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
	public int getRowCount()
	{
		return getViewToModel().length;
	}

	@Override
	public int getColumnCount()
	{
		return data == null ? 0 : data.getColumnCount();
	}

	@Override
	public String getColumnName(int column)
	{
		return data.getColumnName(column);
	}

	@Override
	public Class getColumnClass(int column)
	{
		return data.getColumnClass(column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return data.isCellEditable(getRowInModel(row), column);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return data.getValueAt(getRowInModel(row), column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		data.setValueAt(aValue, getRowInModel(row), column);
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		// A first row of -1 marks a structure change, so the column count may differ, and the
		// filters are reset to match it.
		if (e.getFirstRow() == -1) {
			//Structure has changed. Remove filtering and notify everything.
			cancelFilter();
			fireTableChanged(e);
		} else if (e.getFirstRow() == e.getLastRow() && e.getColumn() != -1 && filters[e.getColumn()] == null && modelToView != null) {
			//A single cell has changed. Use modelToView to translate.
			int viewIndex = getModelToView()[e.getFirstRow()];
			// Only a single-cell update in an unfiltered column, with the reverse map already
			// built, is translated; a change in such a column cannot alter which rows pass.
			fireTableChanged(new TableModelEvent(this, viewIndex, viewIndex, e.getColumn(), e.getType()));
		} else {
			//Something else changed, remove all status and fire a tableChanged. 
			//Updating modelToView and viewToModel is not easy, so just delete them.
			clearState();
			fireTableDataChanged();
		}
	}
}
