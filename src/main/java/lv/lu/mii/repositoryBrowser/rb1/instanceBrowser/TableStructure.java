/*
 * Builds the column layout of an instance table for one class from the DataAPITransactions store:
 * a Class column, an Id column, one column per attribute and one per association, each with its
 * own renderer, plus a row of filter fields. setupTable wires a data model through a TableSorter
 * and a TableFilterModel into a JTable, and restores the scroll and selection saved by
 * cleanupTable. The two are therefore called in turn each time the table is shown and left. The
 * get...InModel methods translate view positions back through the filter and sorter to data rows
 * and columns, and columnTypes tells which property a data column holds.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class TableStructure implements ActionListener {

	protected DataAPITransactions store;

	/**
	 * Actual class which is used to create a table.
	 */
	private Object currentClass;

	/**
	 * Value of the Class column for instances of this exact class; InstanceCellRendererEditor
	 * colours any other value blue.
	 */
	private String className;

	/**
	 * Properties that are used in table - both attributes and associations are
	 * together
	 * 
	 */
	public Object[] columnTypes;

	/**
	 * Associations used in class. Data is same as {@link #columnTypes} - both
	 * hace same references, so can be compared by reference.
	 */
	@SuppressWarnings("rawtypes")
	private Set associations;

	/**
	 * Attributes used in class. Data is same as {@link #columnTypes} - both hace
	 * same references, so can be compared by reference.
	 */
	@SuppressWarnings("rawtypes")
	private Set attributes;

	/**
	 * Defines which columns are used and how
	 */
	public TableColumnModel columns;

	/**
	 * Table sorter - sorts table entries by clicking
	 */
	private TableSorter sorter;

	/**
	 * Filtering component on table.
	 */
	private TableFilterRow filterRow;
	/**
	 * Created in setupTable over the sorter; it stays null until then, which updateFilter checks.
	 */
	private TableFilterModel filterModel;

	/**
	 * Saved by cleanupTable and restored by the next setupTable.
	 */
	private int hScrollPosition, vScrollPosition;
	/**
	 * -1 means no row was selected.
	 */
	private int selectedRow = -1;

	/**
	 * Header background for attribute columns; ASSOC_COLOR marks association headers and
	 * FILTER_COLOR the filter fields.
	 */
	private static final Color ATTR_COLOR = new Color(180, 240, 180);

	private static final Color ASSOC_COLOR = new Color(180, 180, 240);
	private static final Color FILTER_COLOR = new Color(255, 255, 196);

	/**
	 * Marker used to denote that there are no links for instance-property
	 * combination
	 */
	static final String EMPTY_LINK_TEXT = "no links";

	/**
	 * Marker used to denote that there is no value for this attribute and this
	 * instance.
	 */
	public static final String NOT_SET_VALUE_TEXT = "[not set]";

	/**
	 * Columns get model indexes in a fixed layout: 0 for Class, 1 for Id, then attributes and then
	 * associations in the order the store lists them. Example: 3 attributes and 2 associations
	 * give 7 columns, with attributes at 2 to 4 and associations at 5 and 6.
	 */
	@SuppressWarnings("unchecked")
	public TableStructure(DataAPITransactions store, Object classId) {

		this.store = store;
		this.currentClass = classId;


		associations = new HashSet();
		attributes = new HashSet();

		this.className = this.store.getClassName(currentClass);

		// Get all attributes and associations
		List attributes = this.store.getClassAttributes(currentClass);
		List assocciations = this.store.getClassAssociations(currentClass);
		this.associations.addAll(assocciations);
		this.attributes.addAll(attributes);
		// The two extra slots hold null for the Class and Id columns, which have no property.
		this.columnTypes = new Object[2 + attributes.size() + assocciations.size()];

		this.columns = new DefaultTableColumnModel();
		this.columns.setColumnSelectionAllowed(false);

		// CLASS_COL_ID and INSTANCLE_COL_ID are instance fields declared below. Field initialisers
		// run before the constructor body, so they already hold 0 and 1 here.
		TableColumn clColumn = new TableColumn(CLASS_COL_ID, CELL_SIZE);
		clColumn.setHeaderValue("Class");
		clColumn.setCellRenderer(new InstanceCellRendererEditor());
		columns.addColumn(clColumn);
		this.columnTypes[0] = null;

		TableColumn idColumn = new TableColumn(INSTANCLE_COL_ID, CELL_SIZE);
		idColumn.setHeaderValue("Id");
		columns.addColumn(idColumn);
		this.columnTypes[1] = null;

		int index = 2;

		// One renderer instance is shared by all attribute columns, and likewise one link renderer
		// by all association columns.
		ValueCellRendererEditor valueRenderer = new ValueCellRendererEditor();
		Iterator iterator = attributes.iterator();
		while (iterator.hasNext()) {
			Object atr = iterator.next();
			String atrName = this.store.getAttributeName(atr);
			TableColumn atrColumn = new TableColumn(index, CELL_SIZE);
			atrColumn.setCellRenderer(valueRenderer);
			atrColumn.setHeaderValue(atrName);
			columns.addColumn(atrColumn);
			this.columnTypes[index] = atr;
			index++;
		}

		LinkCellRendererEditor linkRenderer = new LinkCellRendererEditor();
		Iterator iterator1 = assocciations.iterator();
		while (iterator1.hasNext()) {
			Object assoc = iterator1.next();
			String assocName = this.store.getAssociationName(assoc);
			TableColumn assocColumn = new TableColumn(index, CELL_SIZE);
			assocColumn.setCellRenderer(linkRenderer);
			assocColumn.setHeaderValue(assocName);
			columns.addColumn(assocColumn);
			this.columnTypes[index] = assoc;
			index++;
		}

		sorter = new TableSorter();

		// The filter row is built from the finished column model, so it gets one field per column,
		// in model order.
		filterRow = new TableFilterRow(columns);
		filterRow.setListener(this);
		// columnTypes has one slot per column, so this colours every filter field.
		for (int i = 0; i < this.columnTypes.length; i++) {
			filterRow.getFilterFor(i).setBackground(FILTER_COLOR);
		}

	}

	public int getColumnIndexInModel(int position) {
		if (position == -1)
			return -1;
		return columns.getColumn(position).getModelIndex();
	}

	/**
	 * Translates a view row to a data row in two steps: the filter model's visible-row list gives
	 * the sorter's row, and the sorter then maps that row to the data. Both -1 and a row past the
	 * filtered end return -1.
	 */
	public int getRowIndexInModel(int position) {
		if (position == -1)
			return -1;
		int filterPosition = filterModel.getRowInModel(position);
		if (filterPosition == -1)
			return -1;
		return sorter.modelIndex(filterPosition);
	}

	/**
	 * Returns null for the Class and Id columns. Because position is a view position, dragged
	 * columns still resolve to their own property.
	 */
	public Object getColumnType(int position) {
		int index = getColumnIndexInModel(position);
		return columnTypes[index];
	}

	public void setupTable(JScrollPane scrollpane, JTable table,
			TableData model) {
		// Order matters: the sorter gets its data before the filter model wraps it. updateFilter
		// then reapplies any text already in the filter fields to the new filter model.
		sorter.setTableModel(model);

		filterModel = new TableFilterModel(sorter);
		this.updateFilter();

		// Without this, the table would replace the shared column model with one generated from
		// the filter model.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(filterModel);
		table.setColumnModel(this.columns);
		table.getTableHeader().setDefaultRenderer(
				new MyHeaderRenderer(table.getTableHeader()));

		sorter.setTableHeader(table.getTableHeader());

		// Header above and filter fields below, placed together as the scroll pane's column header
		// so they stay aligned with the table.
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(filterRow.getMainPanel(), BorderLayout.SOUTH);
		headerPanel.add(table.getTableHeader(), BorderLayout.NORTH);

		scrollpane.setColumnHeaderView(headerPanel);

		scrollpane.getHorizontalScrollBar().setValue(hScrollPosition);
		scrollpane.getVerticalScrollBar().setValue(vScrollPosition);

		// selectedRow is a view row recorded by cleanupTable, so it refers to the filtered and
		// sorted order at that time.
		table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	}

	/**
	 * Records the scroll positions and the selected view row so that a later setupTable can
	 * restore them.
	 */
	public void cleanupTable(JScrollPane scrollpane, JTable table) {
		hScrollPosition = scrollpane.getHorizontalScrollBar().getValue();
		vScrollPosition = scrollpane.getVerticalScrollBar().getValue();

		this.selectedRow = table.getSelectedRow();

	}

	/**
	 * Takes a data column index, unlike getColumnType, which takes a view position.
	 */
	public Object getProperty(int colInData) {
		return columnTypes[colInData];
	}

	public int getNumberOfColumns() {
		return columnTypes.length;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only events coming from the filter row trigger refiltering.
		if (e.getSource() == filterRow) {
			this.updateFilter();
		}

	}

	/**
	 * Each setFilter call clears the filter model's row map and fires a data change, so one call
	 * here fires one event per column. Nothing happens until setupTable has created the filter
	 * model.
	 */
	private void updateFilter() {
		if (filterModel != null) {
			for (int col = 0; col < columnTypes.length; col++) {
				filterModel.setFilter(col, filterRow.getFilterFor(col)
						.getText());
			}
		}
	}

	/**
	 * Lookup uses the set's equals and hashCode, so objects returned by getColumnType or
	 * getProperty match directly.
	 */
	public boolean isAssociation(Object assoc) {
		return this.associations.contains(assoc);
	}
	
	public boolean isAttribute(Object attr) {
		return this.attributes.contains(attr);
	}

	/**
	 * Header colorizer.
	 */
	private class MyHeaderRenderer extends DefaultTableCellRenderer {
		private JTableHeader header;

		public MyHeaderRenderer(JTableHeader header) {
			this.header = header;
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(SwingConstants.CENTER);
			setOpaque(true);
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int rowIndex, int vColIndex) {

			// Starts from the header's own colours and font, then recolours attribute and
			// association columns; every other column keeps the header background.
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
			// vColIndex is a view position, which getColumnType maps to the model column.
			Object obj = getColumnType(vColIndex);
			if (associations.contains(obj)) {
				setBackground(ASSOC_COLOR);
			} else if (attributes.contains(obj)) {
				setBackground(ATTR_COLOR);
			}
			setText(value.toString());
			setToolTipText((String) value);
			return this;
		}
	}

	/**
	 * {@link TableCellRenderer} and {@link TableCellEditor} for value
	 * information in the table.
	 */
	@SuppressWarnings("serial")
	private class ValueCellRendererEditor extends DefaultTableCellRenderer {

		public ValueCellRendererEditor() {

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Compares by reference, so only the NOT_SET_VALUE_TEXT constant object itself is
			// greyed, not an equal string built elsewhere.
			if (TableStructure.NOT_SET_VALUE_TEXT == value) {
				comp.setForeground(Color.LIGHT_GRAY);
			} else {
				// Null restores the default foreground; this is needed because the one renderer
				// component is reused for every cell.
				comp.setForeground(null);
			}
			return comp;
		}
	}

	/**
	 * {@link TableCellRenderer} and {@link TableCellEditor} for link
	 * information in the table.
	 */
	@SuppressWarnings("serial")
	private class LinkCellRendererEditor extends DefaultTableCellRenderer {

		public LinkCellRendererEditor() {

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Same reference test as the value renderer; every other value, meaning a real link,
			// is blue.
			if (TableStructure.EMPTY_LINK_TEXT == value) {
				comp.setForeground(Color.LIGHT_GRAY);
			} else {
				comp.setForeground(Color.BLUE);
			}
			return comp;
		}
	}

	/**
	 * {@link TableCellRenderer} and {@link TableCellEditor} for instance
	 * information in the table.
	 */
	@SuppressWarnings("serial")
	private class InstanceCellRendererEditor extends DefaultTableCellRenderer {

		public InstanceCellRendererEditor() {

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Empty cells and cells naming this table's own class use the default colour; any
			// other class name is shown in blue.
			if (value == null || value.equals(className)) {
				comp.setForeground(null);
			} else {
				comp.setForeground(Color.BLUE);
			}
			return comp;
		}
	}


	/**
	 * Model index of the Class column, used when the constructor builds the columns.
	 */
	public int CLASS_COL_ID = 0;
	
	public int INSTANCLE_COL_ID = 1;

	/**
	 * Width of a cell in a table.
	 */
	private static final int CELL_SIZE = 110;
}
