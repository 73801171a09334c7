/*
 * Builds the column layout for one class's instances and wires the table stack around it. A
 * TableDataModel of instances feeds a TableSorter, whose output feeds the TableFilterModel that
 * the JTable shows, all sharing one column model. Model columns 0 and 1 are the fixed Class and Id
 * columns. Columns from 2 on come from the TableData's saved column list, which is generated from
 * the class's attributes and then its associations when the list is empty. Filter-row text drives
 * the filter model, and cleanupTable records the scroll positions and selected row that the next
 * setupTable restores.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.TableSorter;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewReader;
import lv.lu.mii.repositoryBrowser.rb2.document.ColumnData;
import lv.lu.mii.repositoryBrowser.rb2.document.TableData;

public class TableStructure implements ActionListener
{
	private String className;
	/**
	 * Indexed by model column; entries 0 and 1 are null for the Class and Id columns, and the rest
	 * hold the saved column descriptions.
	 */
	public ColumnData columnTypes[];
	public TableColumnModel columns;
	private TableSorter sorter;
    private TableFilterRow filterRow;
    private TableFilterModel filterModel;

    private int hScrollPosition;
    private int vScrollPosition;
    private int selectedRow;

	private TableData tableData;
	private Object currentClass;

	/**
	 * The attributes and associations the class has at construction, used only for membership
	 * checks.
	 */
	private Set associations;
	private Set attributes;

	public TableStructure(TableData tableData, ViewReader reader)
	{
		this.tableData = tableData;
        selectedRow = -1;
		DataAPIReader store = reader.getReaderStore();
		currentClass = reader.getContentsClass();
		className = store.getClassName(currentClass);
        List attributes = store.getClassAttributes(currentClass);
		List assocciations = store.getClassAssociations(currentClass);
		this.associations = new HashSet(assocciations);
		this.attributes = new HashSet(attributes);

		// The generated columns are added to tableData itself, so they persist with it and later
		// builds reuse them.
		if (tableData.columns.size() == 0) {
			tableData.columns.addAll(generateColumns(store));
		}
		// Two extra slots hold Class and Id: three saved columns give five model columns, indices
		// 0 to 4.
		columnTypes = new ColumnData[tableData.columns.size() + 2];
		columns = new DefaultTableColumnModel();
        columns.setColumnSelectionAllowed(false);
		TableColumn clColumn = new TableColumn(CLASS_COL_ID, CELL_SIZE);
		clColumn.setHeaderValue("Class");
		clColumn.setCellRenderer(new InstanceCellRendererEditor());
		columns.addColumn(clColumn);
		columnTypes[0] = null;		
		TableColumn idColumn = new TableColumn(INSTANCLE_COL_ID, CELL_SIZE);
		idColumn.setHeaderValue("Id");
		columns.addColumn(idColumn);
		columnTypes[1] = null;		
		int index = 2;
		//Process attribute and association columns.
		for (Iterator iterator = tableData.columns.iterator(); iterator.hasNext();) {
			ColumnData col = (ColumnData) iterator.next();
			TableColumn column = createColumn(col, index);
			columns.addColumn(column);
			columnTypes[index] = col;
			index++;
		}

		sorter = new TableSorter();
		// The filter row reads the column model now, so it gets one field per column just added,
		// matching columnTypes.length.
		filterRow = new TableFilterRow(columns);
		filterRow.setListener(this);
        for (int i = 0; i < columnTypes.length; i++) {
			filterRow.getFilterFor(i).setBackground(FILTER_COLOR);
		}        
	}

	private List generateColumns(DataAPIReader store)
	{
		List attributes = store.getClassAttributes(currentClass);
		List assocciations =  store.getClassAssociations(currentClass);
		// Attributes come before associations, all with the default width.
		ArrayList cols = new ArrayList(attributes.size() + assocciations.size());
		for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
			Object atr = iterator.next();
			String atrName = store.getAttributeName(atr);
			ColumnData col = new ColumnData();
			col.association = null;
			col.attribute = atr;
			col.title = atrName;
			col.width = CELL_SIZE;
			cols.add(col);
		}
		for (Iterator iterator = assocciations.iterator(); iterator.hasNext();) {
			Object assoc = iterator.next();
			String assocName = store.getAssociationName(assoc);
			ColumnData col = new ColumnData();
			col.association = assoc;
			col.attribute = null;
			col.title = assocName;
			col.width = CELL_SIZE;
			cols.add(col);
		}		
		return cols;
	}	

	private TableColumn createColumn(ColumnData col, int index)
	{
		// The model index is the column's position in columnTypes, and TableDataModel fills cells
		// by that same index.
		TableColumn result = new TableColumn(index, col.width);
		// A column with neither an attribute nor an association keeps the default renderer.
		if (col.attribute != null) {
			//Value column
			result.setCellRenderer(valueRenderer);
		} else if (col.association != null) {			
			//Link column, update accordingly
			result.setCellRenderer(linkRenderer);
		}
		result.setHeaderValue(col.title);
		return result;
	}

	public int getColumnIndexInModel(int position)
	{
		if (position == -1) return -1;
		  return columns.getColumn(position).getModelIndex();
	}

    public int getRowIndexInModel(int position)
	{
		if (position == -1) return -1;
        // Two steps: the filter model maps the visible row to a sorter row, and the sorter maps
        // that to the data-model row. Requires setupTable to have created filterModel.
        int filterPosition = filterModel.getRowInModel(position);
		if (filterPosition == -1) return -1;
		return sorter.modelIndex(filterPosition);
	}

    public ColumnData getColumnType(final int position)
	{
		// Translates the view position first, so a dragged column still reports its own
		// ColumnData; returns null for Class and Id.
		int index = getColumnIndexInModel(position);
		return columnTypes[index];
	}

	public void setupTable(JScrollPane scrollpane, JTable table, TableDataModel model)
	{
		sorter.setTableModel(model);
        // A filter model from an earlier setupTable stops listening to the sorter.
        if (filterModel != null) sorter.removeTableModelListener(filterModel);
        filterModel = new TableFilterModel(sorter);
        // Reapplies the texts already typed in the filter row, so filtering survives a rebuild of
        // the table.
        updateFilter();
		// Keeps setModel from generating columns from the filter model; the layout comes only from
		// the shared column model set next.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(filterModel);
		table.setColumnModel(columns);
		table.getTableHeader().setDefaultRenderer(new MyHeaderRenderer(table.getTableHeader()));
		sorter.setTableHeader(table.getTableHeader());
        JPanel headerPanel = new JPanel(new BorderLayout());
        // Header above and filter fields below, set as the scroll pane's column header, so both
        // scroll horizontally with the table.
        headerPanel.add(filterRow.getMainPanel(), BorderLayout.SOUTH);
		headerPanel.add(table.getTableHeader(), BorderLayout.NORTH);
		scrollpane.setColumnHeaderView(headerPanel);
        scrollpane.getHorizontalScrollBar().setValue(hScrollPosition);
        scrollpane.getVerticalScrollBar().setValue(vScrollPosition);
        // selectedRow is a view row recorded by cleanupTable, and -1 until then.
        table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	}

    public void cleanupTable(JScrollPane scrollpane, JTable table)
	{
        hScrollPosition = scrollpane.getHorizontalScrollBar().getValue();
        vScrollPosition = scrollpane.getVerticalScrollBar().getValue();
        // Saved so the next setupTable can restore scroll position and selection.
        selectedRow = table.getSelectedRow();
	}

	private class MyHeaderRenderer extends DefaultTableCellRenderer
	{
		private JTableHeader header;

		public MyHeaderRenderer(JTableHeader header) 
		{
			this.header = header;
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(SwingConstants.CENTER);
			setOpaque(true);
		}

		@Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
		{
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
            // vColIndex is a view position. The header colour follows the column kind: none for
            // Class and Id, ASSOC_COLOR for links, ATTR_COLOR for values.
            ColumnData column = getColumnType(vColIndex);
			if (column == null)
				setBackground(null);
			else if (column.association != null)
				setBackground(ASSOC_COLOR);
			else if (column.attribute != null)
				setBackground(ATTR_COLOR);
			setText(value.toString());
			// Every header value here is a String, set by the constructor or by createColumn.
			setToolTipText((String) value);
			return this;
		}
	}

	private static class ValueCellRendererEditor extends DefaultTableCellRenderer
	{		
		public ValueCellRendererEditor()
		{
		}

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Reference comparison: only the placeholder object stored by
			// TableDataModel.refreshData turns grey. The foreground is reset otherwise, because
			// this one renderer instance paints every value cell.
			if (NOT_SET_VALUE_TEXT == value)
				comp.setForeground(Color.LIGHT_GRAY);
			else
				comp.setForeground(null);
			return comp;
		}
	}

	private static class LinkCellRendererEditor extends DefaultTableCellRenderer
	{		
		public LinkCellRendererEditor()
		{
		}

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Grey for the no-links placeholder, blue for cells showing a link count or a target
            // id.
            if (TableStructure.EMPTY_LINK_TEXT == value)
                comp.setForeground(Color.LIGHT_GRAY);
            else
                comp.setForeground(Color.BLUE);
            return comp;
        }
	}
	private class InstanceCellRendererEditor extends DefaultTableCellRenderer
	{
		public InstanceCellRendererEditor() 
		{
		}

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Class names other than the one this table was built for are shown in blue.
            if (value == null || value.equals(className))
                comp.setForeground(null);
            else
                comp.setForeground(Color.BLUE);
            return comp;
        }
	}    

	public ColumnData getProperty(int colInData)
	{
		// Takes a model column index, unlike getColumnType, which takes a view position.
		return columnTypes[colInData];
	}

	public int getNumberOfColumns()
	{
		// Counts the Class and Id columns too.
		return columnTypes.length;
	}

	public boolean isAssociation(Object assoc)
	{
		return associations.contains(assoc);
	}

	public boolean isAttribute(Object attr)
	{
		return attributes.contains(attr);
	}

	@Override
    public void actionPerformed(ActionEvent e)
	{
		// Only events from the filter row trigger refiltering.
		if (e.getSource() == filterRow) {
			updateFilter();
		}
	}

    private void updateFilter()
	{
		if (filterModel != null) {
            for (int col = 0; col < columnTypes.length; col++) {
                // Each setFilter call clears the row maps and fires a data change, so one update
                // fires once per column. Does nothing before setupTable.
                filterModel.setFilter(col, filterRow.getFilterFor(col).getText());
			}
		}
    }

	/**
	 * Shared by every table's value and link columns.
	 */
	static ValueCellRendererEditor valueRenderer = new ValueCellRendererEditor();
	static LinkCellRendererEditor linkRenderer = new LinkCellRendererEditor();
	static final String EMPTY_LINK_TEXT = "no links";
	public static final String NOT_SET_VALUE_TEXT = "[not set]";

	private static final Color ATTR_COLOR = new Color(180, 240,180);
	private static final Color ASSOC_COLOR = new Color(180, 180,240);
	private static final Color FILTER_COLOR = new Color(255, 255,196);
	/**
	 * Model indices of the two fixed columns, used by TableDataModel.refreshData.
	 */
	public int CLASS_COL_ID = 0;
	public int INSTANCLE_COL_ID = 1;
	/**
	 * Default width for the fixed and generated columns.
	 */
	private static final int CELL_SIZE = 110;
}
