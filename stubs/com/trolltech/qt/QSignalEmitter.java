/*
 * Stand-in for Qt Jambi 4's com.trolltech.qt.QSignalEmitter, written from this project's own
 * calls. It keeps the connections of a signal and calls them on emit; nothing is queued, a slot
 * runs on the emitting thread.
 */
package com.trolltech.qt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class QSignalEmitter
{
    /**
     * A signal without arguments. Slots are named as "method()" and take no arguments.
     */
    public final class Signal0
    {
        private List<Object> receivers = new ArrayList<Object>();
        private List<Method> slots = new ArrayList<Method>();

        public void connect(Object receiver, String method)
        {
            String name = method.substring(0, method.indexOf('('));
            for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name);
                    m.setAccessible(true);
                    receivers.add(receiver);
                    slots.add(m);
                    return;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            throw new RuntimeException("No such slot: " + method);
        }

        public void emit()
        {
            for (int i = 0; i < slots.size(); i++) {
                try {
                    slots.get(i).invoke(receivers.get(i));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException)
                        throw (RuntimeException) e.getCause();
                    if (e.getCause() instanceof Error)
                        throw (Error) e.getCause();
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }
}
