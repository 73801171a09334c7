/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.core.QCoreApplication, written from this project's
 * own calls. There are no translations: translate returns its source text.
 */
package com.trolltech.qt.core;

public class QCoreApplication extends QObject
{
    public static String translate(String context, String sourceText)
    {
        return sourceText;
    }
}
