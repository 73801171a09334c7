/*
 * Builds a KP repository in a temporary folder with one Person object, preloads the options with
 * one query button, opens rb1 on it and presses Run in the button table's editor. The call must
 * fail with a message that names the function and the library file.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import static lv.lu.mii.repositoryBrowser.rb1.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JTable;

import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repositoryBrowser.common.stores.KPRepDataStore;

import org.junit.After;
import org.junit.Test;

/** A query button of rb1 on a KP repository runs the stored transformation through the store. */
public class KpQueryTest {

    @After
    public void close() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) run(w::dispose);
    }

    @Test
    public void runReachesTheTransformation() throws Exception {
        File folder = Files.createTempDirectory("rb1kp").toFile();
        KPRepository.createRepository(folder.getPath());
        KPRepository rep = new KPRepository();
        rep.openRepository(folder.getPath());
        rep.createObject(rep.createClass("Person"));
        rep.closeRepository();
        Properties prop = new Properties();
        prop.setProperty("Button001.title", "Count");
        prop.setProperty("Button001.file", "q.dll");
        prop.setProperty("Button001.function", "count");
        BrowserDocument doc = new BrowserDocument(folder.getPath(), new KPRepDataStore(folder), prop);
        edt(() -> new BrowserApplication(doc));
        JTable buttons = all(frames("Repository browser - " + doc.getStore().getDescription()).get(0), JTable.class).get(0);
        // Editing cell 0,0 puts the button's editor, with its Run button, in place.
        run(() -> buttons.editCellAt(0, 0));
        try {
            run(() -> button(buttons.getEditorComponent(), "Run").doClick());
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("count of q.dll"));
        }
        doc.closeDocument();
    }
}
