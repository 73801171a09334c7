/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QBoxLayout, written from this project's own
 * calls: a QLayout that keeps its items in order.
 */
package com.trolltech.qt.gui;

public class QBoxLayout extends QLayout
{
    public QBoxLayout()
    {
    }

    public QBoxLayout(QWidget parent)
    {
        super(parent);
    }

    public void addWidget(QWidget widget)
    {
        addWidgetItem(widget);
    }

    public void addLayout(QLayout layout)
    {
        addLayoutItem(layout);
    }

    public void addItem(QSpacerItem item)
    {
        addSpacerItem(item);
    }
}
