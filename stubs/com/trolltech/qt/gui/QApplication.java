/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.gui.QApplication, written from this project's own
 * calls. There is no event loop: exec blocks until no window (a shown widget without parent) is
 * visible any more, then returns 0.
 */
package com.trolltech.qt.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.trolltech.qt.core.QCoreApplication;

public class QApplication extends QCoreApplication
{
    private static final Set<QWidget> windows = new LinkedHashSet<QWidget>();

    public QApplication(String[] args)
    {
    }

    public static void initialize(String[] args)
    {
    }

    public static int exec()
    {
        synchronized (windows) {
            while (!windows.isEmpty()) {
                try {
                    windows.wait();
                } catch (InterruptedException e) {
                    return -1;
                }
            }
        }
        return 0;
    }

    /**
     * The windows that are visible now.
     */
    public static List<QWidget> topLevelWidgets()
    {
        synchronized (windows) {
            return new ArrayList<QWidget>(windows);
        }
    }

    static void windowVisibilityChanged(QWidget window, boolean visible)
    {
        synchronized (windows) {
            if (visible)
                windows.add(window);
            else
                windows.remove(window);
            windows.notifyAll();
        }
    }
}
