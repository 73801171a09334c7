/*
 * Static helpers for the rb1 tests: calls marshalled onto the Swing event thread with results and
 * exceptions carried back, recursive component searches, polling for windows, synthetic mouse
 * events, and table readers that work in view order.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Test helpers: run on the event thread, find components, send mouse events. */
class Gui {

    /**
     * Runs c through invokeAndWait, holding the result and any Exception in one-element arrays the
     * lambda can write, and rethrows that exception on the calling thread as is, so a
     * RuntimeException from the UI reaches the test unchanged. Called from the event thread
     * itself, invokeAndWait throws an Error.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        Exception[] ex = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { r[0] = c.call(); } catch (Exception e) { ex[0] = e; }
        });
        if (ex[0] != null) throw ex[0];
        return (T) r[0];
    }

    static void run(Runnable r) throws Exception {
        edt(() -> { r.run(); return null; });
    }

    /**
     * Depth-first, the root first and children in getComponents order, so get(0) is the first
     * match in that order.
     */
    static <T extends Component> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents()) found.addAll(all(c, type));
        return found;
    }

    /**
     * Returns null when no button has that text, so a chained doClick then throws
     * NullPointerException.
     */
    static AbstractButton button(Component root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        return null;
    }

    /** Waits for a shown window of the given type (optionally with a given title) that is not in 'seen'. */
    static <T extends Window> T window(Class<T> type, String title, List<? extends Window> seen) throws Exception {
        // Polls up to 100 times, 100 ms apart, about ten seconds, before failing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && !seen.contains(w)
                        && (title == null || title.equals(w instanceof JFrame ? ((JFrame) w).getTitle() : ((java.awt.Dialog) w).getTitle())))
                    return type.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + title);
    }

    /**
     * Takes one snapshot without waiting, so a frame not yet showing is missed.
     */
    static List<JFrame> frames(String title) {
        List<JFrame> list = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) list.add((JFrame) w);
        return list;
    }

    /**
     * Builds one MouseEvent with click count 1 and dispatches it to c on the event thread; popup
     * marks it as a popup trigger and switches the button to BUTTON3.
     */
    static void click(Component c, int x, int y, int id, int mods, boolean popup) throws Exception {
        run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, popup,
                popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** A left click on a cell (press selects it, then the click), with Alt if asked. */
    static void clickCell(JTable t, int row, int col, boolean alt) throws Exception {
        Rectangle r = edt(() -> t.getCellRect(row, col, false));
        int mods = alt ? InputEvent.ALT_DOWN_MASK : 0;
        // Only the press carries BUTTON1_DOWN_MASK, as the button is held just then; the point is
        // 2 pixels inside the cell.
        click(t, r.x + 2, r.y + 2, MouseEvent.MOUSE_PRESSED, mods | InputEvent.BUTTON1_DOWN_MASK, false);
        click(t, r.x + 2, r.y + 2, MouseEvent.MOUSE_RELEASED, mods, false);
        click(t, r.x + 2, r.y + 2, MouseEvent.MOUSE_CLICKED, mods, false);
    }

    /**
     * Row and column numbers are view indices, so results follow moved columns and sorted rows; a
     * null value reads as the string null.
     */
    static List<String> row(JTable t, int row) throws Exception {
        return edt(() -> {
            List<String> l = new ArrayList<>();
            for (int c = 0; c < t.getColumnCount(); c++) l.add(String.valueOf(t.getValueAt(row, c)));
            return l;
        });
    }

    static List<String> column(JTable t, int col) throws Exception {
        return edt(() -> {
            List<String> l = new ArrayList<>();
            for (int r = 0; r < t.getRowCount(); r++) l.add(String.valueOf(t.getValueAt(r, col)));
            return l;
        });
    }

    static List<String> headers(JTable t) throws Exception {
        return edt(() -> {
            List<String> l = new ArrayList<>();
            for (int c = 0; c < t.getColumnCount(); c++) l.add(String.valueOf(t.getColumnModel().getColumn(c).getHeaderValue()));
            return l;
        });
    }
}
