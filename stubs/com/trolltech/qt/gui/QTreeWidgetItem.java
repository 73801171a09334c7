/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QTreeWidgetItem, written from this project's own
 * calls. It keeps one text per column, its children in order and its parent; a QTreeWidget's
 * top-level items are the children of its invisible root item.
 */
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

public class QTreeWidgetItem
{
    private List<String> texts = new ArrayList<String>();
    private List<QTreeWidgetItem> children = new ArrayList<QTreeWidgetItem>();
    private QTreeWidgetItem parent;
    boolean selected;

    public QTreeWidgetItem()
    {
    }

    public QTreeWidgetItem(List<String> strings)
    {
        texts.addAll(strings);
    }

    public void setText(int column, String text)
    {
        while (texts.size() <= column)
            texts.add("");
        texts.set(column, text);
    }

    public String text(int column)
    {
        return column < texts.size() ? texts.get(column) : "";
    }

    /**
     * Role 0 is the display role, the column's text; other roles are not kept.
     */
    public void setData(int column, int role, Object value)
    {
        if (role == 0)
            setText(column, String.valueOf(value));
    }

    public void addChild(QTreeWidgetItem child)
    {
        if (child.parent != null)
            child.parent.removeChild(child);
        child.parent = this;
        children.add(child);
    }

    public void removeChild(QTreeWidgetItem child)
    {
        if (children.remove(child))
            child.parent = null;
    }

    public int childCount()
    {
        return children.size();
    }

    public QTreeWidgetItem child(int index)
    {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }
}
