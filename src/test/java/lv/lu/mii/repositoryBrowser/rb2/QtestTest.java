/*
 * Runs the qtest Test program's main on a daemon thread, waits for its window, hides it, and
 * expects main to return within five seconds.
 */
package lv.lu.mii.repositoryBrowser.rb2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QWidget;

import lv.lu.mii.repositoryBrowser.qtest.Test;

public class QtestTest {

    @org.junit.Test
    public void qtestShowsItsWindowUntilItIsClosed() throws Exception {
        Thread main = new Thread(() -> Test.main(new String[0]));
        main.setDaemon(true);
        main.start();
        QWidget window = null;
        // Up to 200 checks 50 ms apart, about ten seconds; if none appears, window stays null and
        // the title check throws NullPointerException.
        for (int i = 0; i < 200 && window == null; i++) {
            Thread.sleep(50);
            for (QWidget w : QApplication.topLevelWidgets())
                if (w instanceof Test) window = w;
        }
        assertEquals("Test window", window.windowTitle());
        window.setVisible(false);
        main.join(5000);
        assertFalse(main.isAlive());
    }
}
