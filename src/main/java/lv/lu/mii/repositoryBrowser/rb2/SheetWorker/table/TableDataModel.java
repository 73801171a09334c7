/*
 * Holds one row per instance read from the view and mirrors the underlying store into cells.
 * refreshData opens a read on the view, fills each row's class name and local id into columns 0
 * and 1, then fills each attribute or association column, and closes the read. Edits to attribute
 * cells go the other way, through an edit on the view. While refreshData runs, loadingData keeps
 * the refill itself from being written back to the store.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.ViewDataProviderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewEditor;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewReader;
import lv.lu.mii.repositoryBrowser.rb2.document.ColumnData;

public class TableDataModel extends DefaultTableModel
{
	/**
	 * Instances in row order: row n of the table shows instances.get(n). Null until reset or
	 * refreshData sets it.
	 */
	public List instances;
	public boolean loadingData;

	private TableStructure structure;
	private ViewDataProviderPart view;

	public TableDataModel(TableStructure structure, ViewDataProviderPart view) 
	{
		this.structure = structure;
		this.view = view;
		setColumnCount(this.structure.getNumberOfColumns());
	}

	public void reset()
	{
		instances = Collections.EMPTY_LIST;
	}

	@Override
    public boolean isCellEditable(int row, int column)
	{
		ColumnData type = structure.getProperty(column);
		// Only attribute columns are editable; the Class and Id columns have no ColumnData, and
		// association columns have no attribute.
		return type != null && type.attribute != null;
	}

	@Override
    public void setValueAt(Object value, int row, int column)
	{
		super.setValueAt(value, row, column);
		// The cell keeps the new value either way, but during refreshData nothing goes back to the
		// store.
		if (loadingData) return;
		ColumnData type = structure.getProperty(column);
		Object instance = getInstance(row);
		if (type.attribute != null) {
			ViewEditor ed = (ViewEditor) view.edit(this);
			try {
				ed.getStore().setAttributeValue(instance, type.attribute, value);
			} catch (RuntimeException e) {
				// A refused value is reported and ends the edit; the cell shows the stored value again.
				e.printStackTrace();
				// The edit is finished before refreshData opens a read on the same view.
				view.finishEdit(ed);
				refreshData();
				return;
			}
			view.finishEdit(ed);
			view.notifyChanges();
		}
	}

	public Object getInstance(int row)
	{
		Object result = null;
		// Row -1 (no selection) gives null; any other row must lie within the current instance
		// list.
		if (row != -1)  
			result = instances.get(row);
		return result;
	}

	public void refreshData()
	{
		ViewReader reader = (ViewReader) view.read(this);        
        loadingData = true;
		this.instances = reader.getInstances();
		DataAPIReader store = reader.getReaderStore();

		setRowCount(instances.size());
		int row = 0;
		for (Iterator iterator = instances.iterator(); iterator.hasNext();) {
			Object inst = iterator.next();

			//Add here all specific columns

			Object classId = store.getInstanceClass(inst);
			String className = store.getClassName(classId);
			setValueAt(className, row, structure.CLASS_COL_ID);			
			String idName = store.getInstanceLocalID(inst);
			setValueAt(idName, row, structure.INSTANCLE_COL_ID);			

			for (int index = 2; index < structure.getNumberOfColumns(); index++) {
				ColumnData feature = structure.getProperty(index);
				if (feature.attribute != null) {
					Object o = store.getAttributeValue(inst, feature.attribute);
	                // The constant object itself is stored, so the value renderer can recognise it
	                // by reference.
	                String value = TableStructure.NOT_SET_VALUE_TEXT;
	                if (o != null) value = o.toString();
					setValueAt(value, row, index);
				} else if (feature.association != null) {
					List instances = store.getLinkedInstanceList(inst, feature.association);
					String value;
					// With 3 targets the cell reads "3 links", with one it shows that target's
					// local id, and with none it holds the shared EMPTY_LINK_TEXT constant.
					if (instances.size() > 1) {
						value = "" + instances.size() + " links";
					} else if (instances.size() == 1) {
						Object target = instances.get(0);
						value = store.getInstanceLocalID(target);
					} else {
						value = TableStructure.EMPTY_LINK_TEXT;
					}
					setValueAt(value, row, index);
				}
			}
			row++;
		}
		loadingData = false;
		view.finishRead(reader);
	}

	public TableStructure getStructure() 
	{
		return structure;
	}
}
