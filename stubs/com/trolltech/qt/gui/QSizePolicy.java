/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QSizePolicy, written from this project's own
 * calls: only the policies the project uses.
 */
package com.trolltech.qt.gui;

public class QSizePolicy
{
    public enum Policy { Expanding, Minimum }
}
