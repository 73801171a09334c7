/*
 * Table model that loads one lister's instances into rows and writes edits of attribute cells back
 * to the store. refreshData fills a class-name cell, a local-ID cell and one cell per property
 * from TableStructure, with loadingData set so those fills skip the write-back in setValueAt. The
 * instances list maps each model row to its instance for getInstance.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class TableData extends DefaultTableModel {

    public List instances;

    private TableStructure structure;
    private DataAPITransactions store;
    /**
     * True only while refreshData fills cells; setValueAt then stores the value in the model
     * without writing it to the store.
     */
    public boolean loadingData;

    public TableData(TableStructure structure, InstanceLister lister) {
        this.structure = structure;
        this.store = this.structure.store;
        setColumnCount(this.structure.getNumberOfColumns());
        refreshData(lister);
    }

    public void reset(){
        instances = Collections.EMPTY_LIST;
    }

    /**
     * Only columns whose property is an attribute can be edited; all other columns, associations
     * included, stay read-only.
     */
    public boolean isCellEditable(int row, int column) {
        Object type = structure.getProperty(column);
        if (structure.isAttribute(type)){
            return true;
        }else{
            return false;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        // The model keeps the edited value first; the store is written only outside loading and
        // only for attribute columns.
        super.setValueAt(value, row, column);
        if (!loadingData){
            Object type = structure.getProperty(column);
            Object instance = getInstance(row);
            if (structure.isAttribute(type)){
                store.setAttributeValue(instance, type, value);
            }
        }
    }

    /**
     * Поиск объекта модели по номеру ячейки в таблице.
     * @param row номер строки в таблице - это будет и номер увстанса.
     */
    public Object getInstance(int row){
        Object result = null;

        // Row -1, which JTable reports when no row is selected, gives null instead of an index
        // error.
        if (row != -1){
            result = instances.get(row);
        }

        return result;
    }


    public void refreshData(InstanceLister lister) {
        loadingData = true;
        // updating data
        instances = lister.getInstances();
        // Sizing the rows before filling lets setValueAt address every row of the new list.
        setRowCount(instances.size());
        int row = 0;
        Iterator iterator = instances.iterator();
        while (iterator.hasNext()) {
            Object inst = iterator.next();
            Object icl = store.getInstanceClass(inst);
            String className = store.getClassName(icl);
            setValueAt(className, row, structure.CLASS_COL_ID);
            String idName = store.getInstanceLocalID(inst);
            setValueAt(idName, row, structure.INSTANCLE_COL_ID);
            // Columns from index 2 onward are read as properties of the structure.
            int index = 2;
            while (index < structure.getNumberOfColumns()) {
                Object feature = structure.getProperty(index);
                if (structure.isAttribute(feature)) {
                    Object o = store.getAttributeValue(inst, feature);
                    String value = TableStructure.NOT_SET_VALUE_TEXT;
                    if (o != null) {
                        value = o.toString();
                    }
                    setValueAt(value, row, index);
                } else if (structure.isAssociation(feature)) {
                    // Association cells summarize the links: none gives the empty-link text, one
                    // gives the target's local ID, and three give "3 links".
                    String value = TableStructure.EMPTY_LINK_TEXT;
                    List linkInstances = store.getLinkedInstanceList(inst, feature);
                    if (linkInstances.size() > 1) {
                        value = "" + linkInstances.size() + " links";
                    } else if (linkInstances.size() == 1) {
                        Object target = linkInstances.get(0);
                        value = store.getInstanceLocalID(target);
                    }
                    setValueAt(value, row, index);
                }
                index++;
            }
            row++;
        }

        loadingData = false;
    }

    public TableStructure getStructure() {
        return structure;
    }
}
