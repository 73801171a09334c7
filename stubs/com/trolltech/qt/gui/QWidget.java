/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QWidget, written from this project's own calls.
 * It keeps the window title, visibility, layout and actions; nothing is rendered. A widget without
 * a parent that is shown counts as an open window for QApplication.exec.
 */
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.core.QObject;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;

public class QWidget extends QObject
{
    private String windowTitle = "";
    private boolean visible;
    private QSize size;
    private QRect geometry;
    private Qt.FocusPolicy focusPolicy;
    private String styleSheet;
    QLayout layout;
    private List<QAction> actions = new ArrayList<QAction>();

    public QWidget()
    {
    }

    public QWidget(QWidget parent)
    {
        super(parent);
    }

    public QSize minimumSizeHint()
    {
        return new QSize(0, 0);
    }

    public void resize(QSize size)
    {
        this.size = size;
    }

    public void setWindowTitle(String title)
    {
        windowTitle = title;
    }

    public String windowTitle()
    {
        return windowTitle;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        if (parent() == null)
            QApplication.windowVisibilityChanged(this, visible);
    }

    public void show()
    {
        setVisible(true);
    }

    public void setFocusPolicy(Qt.FocusPolicy policy)
    {
        focusPolicy = policy;
    }

    public void setStyleSheet(String styleSheet)
    {
        this.styleSheet = styleSheet;
    }

    public void setGeometry(QRect rect)
    {
        geometry = rect;
    }

    public void addAction(QAction action)
    {
        actions.add(action);
    }
}
