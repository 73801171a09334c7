/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.core.QObject, written from this project's own calls.
 * It keeps the object name, the parent and the children; nothing is rendered.
 */
package com.trolltech.qt.core;

import java.util.ArrayList;
import java.util.List;

import com.trolltech.qt.QSignalEmitter;

public class QObject extends QSignalEmitter
{
    private String objectName = "";
    private QObject parent;
    private List<QObject> children = new ArrayList<QObject>();

    public QObject()
    {
    }

    public QObject(QObject parent)
    {
        setParent(parent);
    }

    public void setObjectName(String name)
    {
        objectName = name;
    }

    public void setParent(QObject parent)
    {
        if (this.parent != null)
            this.parent.children.remove(this);
        this.parent = parent;
        if (parent != null)
            parent.children.add(this);
    }

    public QObject parent()
    {
        return parent;
    }

    public List<QObject> children()
    {
        return new ArrayList<QObject>(children);
    }

    /**
     * Binds on_objectName_signal slots; the project has none, so nothing is connected here.
     */
    public void connectSlotsByName()
    {
    }
}
