/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QTreeWidget, written from this project's own
 * calls. It keeps the items (under an invisible root item), the header item and the selection.
 * setCurrentItem selects one item, as a click does, and emits itemSelectionChanged.
 */
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

public class QTreeWidget extends QWidget
{
    public final Signal0 itemSelectionChanged = new Signal0();

    private QTreeWidgetItem root = new QTreeWidgetItem();
    private QTreeWidgetItem header = new QTreeWidgetItem();
    private boolean dragEnabled;

    public QTreeWidget(QWidget parent)
    {
        super(parent);
    }

    public void setDragEnabled(boolean enable)
    {
        dragEnabled = enable;
    }

    public void addTopLevelItem(QTreeWidgetItem item)
    {
        root.addChild(item);
    }

    public QTreeWidgetItem invisibleRootItem()
    {
        return root;
    }

    public QTreeWidgetItem headerItem()
    {
        return header;
    }

    public void setCurrentItem(QTreeWidgetItem item)
    {
        List<QTreeWidgetItem> items = new ArrayList<QTreeWidgetItem>();
        collect(root, items, false);
        for (QTreeWidgetItem i : items)
            i.selected = false;
        item.selected = true;
        itemSelectionChanged.emit();
    }

    /**
     * The selected items that are in this tree, in tree order.
     */
    public List<QTreeWidgetItem> selectedItems()
    {
        List<QTreeWidgetItem> items = new ArrayList<QTreeWidgetItem>();
        collect(root, items, true);
        return items;
    }

    private void collect(QTreeWidgetItem item, List<QTreeWidgetItem> items, boolean selectedOnly)
    {
        for (int i = 0; i < item.childCount(); i++) {
            QTreeWidgetItem child = item.child(i);
            if (!selectedOnly || child.selected)
                items.add(child);
            collect(child, items, selectedOnly);
        }
    }
}
