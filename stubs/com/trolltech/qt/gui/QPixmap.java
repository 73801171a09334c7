/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QPixmap, written from this project's own calls.
 * Only the file name is kept; nothing is loaded, so a missing image is no error.
 */
package com.trolltech.qt.gui;

public class QPixmap
{
    private String fileName;

    public QPixmap(String fileName)
    {
        this.fileName = fileName;
    }
}
