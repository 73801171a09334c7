/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QSplitter, written from this project's own calls:
 * its panes are its children, in the order added.
 */
package com.trolltech.qt.gui;

import com.trolltech.qt.core.Qt;

public class QSplitter extends QWidget
{
    private Qt.Orientation orientation;

    public QSplitter(QWidget parent)
    {
        super(parent);
    }

    public void setOrientation(Qt.Orientation orientation)
    {
        this.orientation = orientation;
    }

    public void addWidget(QWidget widget)
    {
        widget.setParent(this);
    }
}
