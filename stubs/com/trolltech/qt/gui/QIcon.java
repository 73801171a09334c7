/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QIcon, written from this project's own calls.
 */
package com.trolltech.qt.gui;

public class QIcon
{
    private QPixmap pixmap;

    public QIcon(QPixmap pixmap)
    {
        this.pixmap = pixmap;
    }
}
