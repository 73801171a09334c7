/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QLayout, written from this project's own calls.
 * It keeps the widgets, layouts and spacers added to it; a layout built on a widget is installed
 * on that widget and becomes the parent of the widgets added to it. Nothing is laid out.
 */
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QObject;

public class QLayout extends QObject
{
    private QWidget parentWidget;
    private List<Object> items = new ArrayList<Object>();
    private int left, top, right, bottom;

    public QLayout()
    {
    }

    public QLayout(QWidget parent)
    {
        super(parent);
        parentWidget = parent;
        parent.layout = this;
    }

    public void setContentsMargins(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    void addWidgetItem(QWidget widget)
    {
        items.add(widget);
        if (parentWidget != null)
            widget.setParent(parentWidget);
    }

    void addLayoutItem(QLayout layout)
    {
        items.add(layout);
        if (parentWidget != null)
            layout.setParentWidget(parentWidget);
    }

    void addSpacerItem(QSpacerItem item)
    {
        items.add(item);
    }

    private void setParentWidget(QWidget widget)
    {
        parentWidget = widget;
        setParent(widget);
        for (Object item : items) {
            if (item instanceof QWidget)
                ((QWidget) item).setParent(widget);
            else if (item instanceof QLayout)
                ((QLayout) item).setParentWidget(widget);
        }
    }
}
