/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QMainWindow, written from this project's own
 * calls. It keeps its central widget, menu bar and status bar as children.
 */
package com.trolltech.qt.gui;

public class QMainWindow extends QWidget
{
    private QWidget centralWidget;
    private QMenuBar menuBar;
    private QStatusBar statusBar;

    public QMainWindow()
    {
    }

    public void setCentralWidget(QWidget widget)
    {
        centralWidget = widget;
        widget.setParent(this);
    }

    public void setMenuBar(QMenuBar menuBar)
    {
        this.menuBar = menuBar;
        menuBar.setParent(this);
    }

    public void setStatusBar(QStatusBar statusBar)
    {
        this.statusBar = statusBar;
        statusBar.setParent(this);
    }
}
