/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QTabWidget, written from this project's own
 * calls. It keeps the tab pages with their texts and the current index.
 */
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

public class QTabWidget extends QWidget
{
    private List<QWidget> pages = new ArrayList<QWidget>();
    private List<String> texts = new ArrayList<String>();
    private int currentIndex = -1;

    public QTabWidget(QWidget parent)
    {
        super(parent);
    }

    public int addTab(QWidget page, String text)
    {
        page.setParent(this);
        pages.add(page);
        texts.add(text);
        if (currentIndex == -1)
            currentIndex = 0;
        return pages.size() - 1;
    }

    public void removeTab(int index)
    {
        pages.remove(index);
        texts.remove(index);
        if (currentIndex >= pages.size())
            currentIndex = pages.size() - 1;
    }

    public void setTabText(int index, String text)
    {
        texts.set(index, text);
    }

    public int indexOf(QWidget page)
    {
        return pages.indexOf(page);
    }

    public void setCurrentIndex(int index)
    {
        currentIndex = index;
    }
}
