/*
 * Writes a small Ecore model and an XMI instance to a temporary folder, opens rb1 on them through
 * EMFDataStore, and drives one Instance view with clicks. The test follows the books link, narrows
 * to the Novel subclass, steps through history with Back and Forward, and opens further windows
 * with Duplicate and Alt+click.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import static lv.lu.mii.repositoryBrowser.rb1.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;

import lv.lu.mii.repositoryBrowser.common.stores.EMFDataStore;

import org.junit.After;
import org.junit.Test;

/** rb1 on an EMF store: following links, narrowing to a subclass, Back, Forward and Duplicate. */
public class EmfBrowseTest {

    /**
     * Package lib with Library (a name and a many-valued containment reference books), Book (a
     * title) and Novel, a subclass of Book.
     */
    static final String ECORE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<ecore:EPackage xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\" name=\"lib\" nsURI=\"http://lib\" nsPrefix=\"lib\">\n"
            + " <eClassifiers xsi:type=\"ecore:EClass\" name=\"Library\">\n"
            + "  <eStructuralFeatures xsi:type=\"ecore:EAttribute\" name=\"name\" eType=\"ecore:EDataType http://www.eclipse.org/emf/2002/Ecore#//EString\"/>\n"
            + "  <eStructuralFeatures xsi:type=\"ecore:EReference\" name=\"books\" upperBound=\"-1\" eType=\"#//Book\" containment=\"true\"/>\n"
            + " </eClassifiers>\n"
            + " <eClassifiers xsi:type=\"ecore:EClass\" name=\"Book\">\n"
            + "  <eStructuralFeatures xsi:type=\"ecore:EAttribute\" name=\"title\" eType=\"ecore:EDataType http://www.eclipse.org/emf/2002/Ecore#//EString\"/>\n"
            + " </eClassifiers>\n"
            + " <eClassifiers xsi:type=\"ecore:EClass\" name=\"Novel\" eSuperTypes=\"#//Book\"/>\n"
            + "</ecore:EPackage>\n";
    /**
     * One Library named City holding Book A and Novel B, so the books link has two targets.
     */
    static final String XMI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<lib:Library xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xmlns:lib=\"http://lib\" name=\"City\">\n"
            + " <books title=\"A\"/>\n <books xsi:type=\"lib:Novel\" title=\"B\"/>\n</lib:Library>\n";

    @After
    public void close() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) run(w::dispose);
    }

    @Test
    public void linksSubclassesHistoryAndDuplicate() throws Exception {
        File dir = Files.createTempDirectory("rb1emf").toFile();
        File ecore = new File(dir, "lib.ecore"), xmi = new File(dir, "data.xmi");
        Files.writeString(ecore.toPath(), ECORE);
        Files.writeString(xmi.toPath(), XMI);
        EMFDataStore store = new EMFDataStore(ecore.getPath(), xmi.getPath());
        BrowserDocument doc = new BrowserDocument(ecore.getPath(), store, new Properties());
        edt(() -> new BrowserApplication(doc));
        JFrame main = frames("Repository browser - " + store.getDescription()).get(0);

        JList list = all(main, JList.class).get(0);
        int library = -1;
        // The whole list is searched and the last match wins.
        for (int i = 0; i < list.getModel().getSize(); i++)
            if ("lib::Library".equals(store.getClassName(list.getModel().getElementAt(i)))) library = i;
        // Copied to an effectively final local for the lambda.
        int index = library;
        run(() -> list.setSelectedIndex(index));
        run(() -> button(main, "Show instances").doClick());
        JFrame view = frames("Instance view").get(0);
        JTable t = all(view, JTable.class).get(0);
        assertEquals(Arrays.asList("Class", "Id", "name", "books"), headers(t));
        // The object has no ID, and the books cell shows the count of its two links.
        assertEquals(Arrays.asList("lib::Library", "no ID", "City", "2 links"), row(t, 0));

        // A click on an association cell follows the link in the same window.
        clickCell(t, 0, 3, false);
        // The Class column now lists the link targets: A as lib::Book and B as lib::Novel.
        assertEquals(Arrays.asList("lib::Book", "lib::Novel"), column(t, 0));
        JComboBox address = all(view, JComboBox.class).get(0);
        assertEquals("lib::Book instances from link no ID(lib::Library)->books", String.valueOf(address.getSelectedItem()));

        // A Class cell showing another class narrows the list to that class.
        clickCell(t, 1, 0, false);
        // Row 1 is the Novel, so only B remains; column 2 is title in both the Book and the Novel
        // view.
        assertEquals(Arrays.asList("B"), column(t, 2));
        // Clicking the Class cell of a row already of the shown class keeps the list, and, as the
        // two Backs below show, adds no history step.
        clickCell(t, 0, 0, false);
        assertEquals(Arrays.asList("B"), column(t, 2));

        run(() -> button(view, "Back").doClick());
        assertEquals(Arrays.asList("A", "B"), column(t, 2));
        // Back walks from Novel to the books link and then to Library, where Back is disabled.
        run(() -> button(view, "Back").doClick());
        assertEquals("City", row(t, 0).get(2));
        assertFalse(button(view, "Back").isEnabled());
        // Forward returns to the link list, and the next Back restores the Library view before
        // duplicating.
        run(() -> button(view, "Forward").doClick());
        assertEquals(Arrays.asList("A", "B"), column(t, 2));
        run(() -> button(view, "Back").doClick());

        // Duplicate and Alt+click open new windows; this one stays where it is.
        run(() -> button(view, "Duplicate").doClick());
        // Alt+click on the books cell opens the link in a new window and leaves this one in place.
        clickCell(t, 0, 3, true);
        List<JFrame> views = frames("Instance view");
        assertEquals(3, views.size());
        assertEquals("City", row(t, 0).get(2));
        views.remove(view);
        // The two new windows come in no set order, so only their contents are checked: City from
        // Duplicate and A from the followed link.
        List<String> shown = Arrays.asList(row(all(views.get(0), JTable.class).get(0), 0).get(2),
                row(all(views.get(1), JTable.class).get(0), 0).get(2));
        assertTrue(shown.toString(), shown.contains("City") && shown.contains("A"));
    }
}
