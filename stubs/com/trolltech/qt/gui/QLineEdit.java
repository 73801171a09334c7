/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QLineEdit, written from this project's own
 * calls.
 */
package com.trolltech.qt.gui;

public class QLineEdit extends QWidget
{
    public QLineEdit(QWidget parent)
    {
        super(parent);
    }
}
