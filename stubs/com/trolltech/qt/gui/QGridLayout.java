/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QGridLayout, written from this project's own
 * calls. Cell positions are not kept; the items are.
 */
package com.trolltech.qt.gui;

public class QGridLayout extends QLayout
{
    public QGridLayout(QWidget parent)
    {
        super(parent);
    }

    public void addWidget(QWidget widget, int row, int column, int rowSpan, int columnSpan)
    {
        addWidgetItem(widget);
    }

    public void addLayout(QLayout layout, int row, int column, int rowSpan, int columnSpan)
    {
        addLayoutItem(layout);
    }
}
