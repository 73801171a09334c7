/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QMenuBar, written from this project's own calls:
 * its menus are the actions added to it.
 */
package com.trolltech.qt.gui;

public class QMenuBar extends QWidget
{
    public QMenuBar(QWidget parent)
    {
        super(parent);
    }
}
