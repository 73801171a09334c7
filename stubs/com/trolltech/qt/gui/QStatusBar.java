/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QStatusBar, written from this project's own
 * calls.
 */
package com.trolltech.qt.gui;

public class QStatusBar extends QWidget
{
    public QStatusBar(QWidget parent)
    {
        super(parent);
    }
}
