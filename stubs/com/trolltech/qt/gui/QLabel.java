/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QLabel, written from this project's own calls.
 */
package com.trolltech.qt.gui;

public class QLabel extends QWidget
{
    private String text = "";

    public QLabel(QWidget parent)
    {
        super(parent);
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
