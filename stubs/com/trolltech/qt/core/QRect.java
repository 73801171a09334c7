/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.core.QRect, written from this project's own calls.
 */
package com.trolltech.qt.core;

public class QRect
{
    private int x, y, width, height;

    public QRect(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
