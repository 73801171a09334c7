/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QVBoxLayout, written from this project's own
 * calls.
 */
package com.trolltech.qt.gui;

public class QVBoxLayout extends QBoxLayout
{
    public QVBoxLayout()
    {
    }

    public QVBoxLayout(QWidget parent)
    {
        super(parent);
    }
}
