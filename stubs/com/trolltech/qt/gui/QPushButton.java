/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QPushButton, written from this project's own
 * calls. It keeps its text; clicked is emitted by whoever stands in for the user.
 */
package com.trolltech.qt.gui;

public class QPushButton extends QWidget
{
    public final Signal0 clicked = new Signal0();

    private String text = "";

    public QPushButton(QWidget parent)
    {
        super(parent);
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
