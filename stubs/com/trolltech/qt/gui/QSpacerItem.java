/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QSpacerItem, written from this project's own
 * calls.
 */
package com.trolltech.qt.gui;

public class QSpacerItem
{
    private int width, height;
    private QSizePolicy.Policy horizontal, vertical;

    public QSpacerItem(int width, int height, QSizePolicy.Policy horizontal, QSizePolicy.Policy vertical)
    {
        this.width = width;
        this.height = height;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
