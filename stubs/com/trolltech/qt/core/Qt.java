/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.core.Qt, written from this project's own calls: only
 * the enum values the project uses.
 */
package com.trolltech.qt.core;

public class Qt
{
    public enum Orientation { Horizontal }

    public enum FocusPolicy { StrongFocus, TabFocus, WheelFocus }
}
