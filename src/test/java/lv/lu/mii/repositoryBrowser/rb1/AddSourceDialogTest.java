/*
 * Drives AddSourceDialog with a helper that preselects a previous path, shows the dialog, presses
 * one button and checks that the dialog was disposed. The test then reads back the selected type
 * and the paths. A CSV file, a folder and a .tg file each pick a different tab.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import static lv.lu.mii.repositoryBrowser.rb1.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import lv.lu.mii.repositoryBrowser.common.gui.AddSourceDialog;

import org.junit.Test;

/** The source dialog as BrowserLauncher uses it: the last path preselected, OK or Cancel, then disposed. */
public class AddSourceDialogTest {

    private AddSourceDialog show(File previous, String press) throws Exception {
        AddSourceDialog d = edt(AddSourceDialog::new);
        run(() -> d.setPreviousPath(previous));
        // Shown with invokeLater so the test thread is not held if setVisible blocks; window then
        // polls until the dialog is on screen.
        SwingUtilities.invokeLater(() -> { d.pack(); d.setVisible(true); });
        window(AddSourceDialog.class, "Open data source", Collections.emptyList());
        run(() -> button(d, press).doClick());
        assertFalse(d.isDisplayable());
        return d;
    }

    @Test
    public void previousPathIsPreselectedAndCancelGivesNoType() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        AddSourceDialog d = show(new File(dir, "data.csv"), "OK");
        assertEquals(2, d.getSelectedType());
        assertEquals(new File(dir, "data.csv").getPath(), d.getCSVFile());

        d = show(dir, "OK");
        assertEquals(0, d.getSelectedType());
        assertEquals(dir.getPath(), d.getMiirepFolder());
        assertEquals("", d.getGralabJARFile());

        // A .tg path selects tab 1, yet Cancel leaves getSelectedType at -1.
        AddSourceDialog c = show(new File("g.tg"), "Cancel");
        assertEquals(1, (int) edt(() -> all(c.getContentPane(), JTabbedPane.class).get(0).getSelectedIndex()));
        assertEquals(-1, c.getSelectedType());
    }
}
