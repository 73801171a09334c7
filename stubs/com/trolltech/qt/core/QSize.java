/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.core.QSize, written from this project's own calls.
 */
package com.trolltech.qt.core;

public class QSize
{
    private int width;
    private int height;

    public QSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public QSize expandedTo(QSize other)
    {
        return new QSize(Math.max(width, other.width), Math.max(height, other.height));
    }
}
