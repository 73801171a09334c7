/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QMenu, written from this project's own calls.
 * The menu's title is the text of its menuAction; a separator is an action without text.
 */
package com.trolltech.qt.gui;

public class QMenu extends QWidget
{
    private QAction menuAction = new QAction(this);

    public QMenu(QWidget parent)
    {
        super(parent);
    }

    public QAction menuAction()
    {
        return menuAction;
    }

    public QAction addSeparator()
    {
        QAction separator = new QAction(this);
        addAction(separator);
        return separator;
    }

    public void setTitle(String title)
    {
        menuAction.setText(title);
    }
}
