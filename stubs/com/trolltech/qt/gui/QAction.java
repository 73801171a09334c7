/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QAction, written from this project's own calls.
 * It keeps its text and icon; triggered is emitted by whoever stands in for the user.
 */
package com.trolltech.qt.gui;

import com.trolltech.qt.core.QObject;

public class QAction extends QObject
{
    public final Signal0 triggered = new Signal0();

    private String text = "";
    private QIcon icon;

    public QAction(QObject parent)
    {
        super(parent);
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setIcon(QIcon icon)
    {
        this.icon = icon;
    }
}
