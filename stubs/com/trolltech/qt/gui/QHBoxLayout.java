/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QHBoxLayout, written from this project's own
 * calls.
 */
package com.trolltech.qt.gui;

public class QHBoxLayout extends QBoxLayout
{
    public QHBoxLayout()
    {
    }
}
