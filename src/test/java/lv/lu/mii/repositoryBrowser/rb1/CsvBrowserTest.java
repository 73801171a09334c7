/*
 * Opens rb1 on a temporary CSV file and checks, through its Swing components, that the instance
 * view edits, sorts, filters, creates, deletes and exports rows, and that several views stay in
 * step with one store. It also checks that query buttons persist in the options and run, and that
 * save and reload cope with a folder and an empty file. Each test gets a fresh file, store,
 * document and application from open, and close disposes every window.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import static lv.lu.mii.repositoryBrowser.rb1.Gui.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import lv.lu.mii.repositoryBrowser.common.stores.CSVDataStore;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.InstanceAttributeFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** rb1 on a CSV store: main window, instance table, edit, sort, popup, filter, export, query buttons, close, failed save, empty file. */
public class CsvBrowserTest {

    /**
     * Its bytes are read in open and written back in close, or the file is deleted if it did not
     * exist, so a test's changes to it do not outlast the test.
     */
    private File ini = new File("brwoser.ini");
    private byte[] oldIni;
    private File csv;
    private CSVDataStore store;
    private BrowserDocument doc;
    private BrowserApplication app;
    private MainFrame main;

    @Before
    public void open() throws Exception {
        oldIni = ini.exists() ? Files.readAllBytes(ini.toPath()) : null;
        csv = File.createTempFile("rb1", ".csv");
        // The last row has an unclosed quote: the field runs to the end of the row.
        Files.writeString(csv.toPath(), "name;age,city\nAnn;30;\"Riga, LV\"\n\nBob;42;x\nEve;7;\"Tartu\n");
        // The blank line yields no instance: the tests expect three rows, with Eve at Id 2.
        store = new CSVDataStore(csv.getPath());
        doc = new BrowserDocument(csv.getPath(), store, new Properties());
        // frames only looks and does not wait, so the main window must already be showing once the
        // constructor returns on the event thread.
        app = edt(() -> new BrowserApplication(doc));
        main = (MainFrame) frames("Repository browser - " + store.getDescription()).get(0);
    }

    @After
    public void close() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) run(w::dispose);
        if (oldIni != null) Files.write(ini.toPath(), oldIni); else ini.delete();
        csv.delete();
    }

    /**
     * Selects the first class in the main list, which must be instances, presses Show instances
     * and returns the first table of the first Instance view frame.
     */
    private JTable openClass() throws Exception {
        JList list = all(main, JList.class).get(0);
        assertEquals("instances", edt(() -> store.getClassName(list.getModel().getElementAt(0))));
        run(() -> list.setSelectedIndex(0));
        run(() -> button(main, "Show instances").doClick());
        JFrame view = frames("Instance view").get(0);
        return all(view, JTable.class).get(0);
    }

    @Test
    public void tableEditsSortsFiltersCreatesDeletesAndExports() throws Exception {
        JTable t = openClass();
        assertEquals(Arrays.asList("Class", "Id", "name", "age", "city"), headers(t));
        assertEquals(Arrays.asList("instances", "0", "Ann", "30", "Riga, LV"), row(t, 0));
        assertEquals(Arrays.asList("instances", "2", "Eve", "7", "Tartu"), row(t, 2));

        // "name" dragged to the front stays editable and an edit reaches its attribute.
        run(() -> t.getColumnModel().moveColumn(2, 0));
        // After the move, view column 0 is name and view column 1 is Class, so only the former is
        // editable.
        assertTrue(edt(() -> t.isCellEditable(1, 0)));
        assertFalse(edt(() -> t.isCellEditable(1, 1)));
        run(() -> t.setValueAt("Bobby", 1, 0));
        assertEquals("Bobby", store.getAttributeValue(store.getInstances(store).get(1), "name"));
        // Ann's age is unchanged, so the edit went to the name column and to no other column.
        assertEquals("30", store.getAttributeValue(store.getInstances(store).get(0), "age"));

        // A header click sorts by that column, a second one reverses; the filter row filters.
        JTableHeader h = t.getTableHeader();
        Rectangle nameHeader = edt(() -> h.getHeaderRect(0));
        // The first click sorts name ascending and the second reverses it, giving Eve, Bobby, Ann.
        click(h, nameHeader.x + 5, nameHeader.y + 5, MouseEvent.MOUSE_CLICKED, 0, false);
        click(h, nameHeader.x + 5, nameHeader.y + 5, MouseEvent.MOUSE_CLICKED, 0, false);
        assertEquals(Arrays.asList("Eve", "Bobby", "Ann"), column(t, 0));

        // The popup deletes the row under the mouse and creates a row.
        Rectangle cell = edt(() -> t.getCellRect(1, 3, false));
        // Row 1 of the sorted view is Bobby, and the popup acts on the row under the mouse.
        popup(t, cell.x + 2, cell.y + 2, "Delete selected instance");
        assertEquals(Arrays.asList("Eve", "Ann"), column(t, 0));
        popup(t, cell.x + 2, cell.y + 2, "Create new instance matching filter");
        // The new instance joins Eve and Ann in the store and is listed first in the view, with
        // its values shown as [not set].
        assertEquals(3, store.getInstances(store).size());
        assertEquals(Arrays.asList("[not set]", "Eve", "Ann"), column(t, 0));
        // The first text field under the header's parent is taken as the name filter.
        JTextField nameFilter = all(h.getParent(), JTextField.class).get(0);
        run(() -> nameFilter.setText("e"));
        // The text e occurs in [not set] and in Eve but not in Ann, so Ann is hidden.
        assertEquals(Arrays.asList("[not set]", "Eve"), column(t, 0));

        // Save to CSV writes the table as shown, through a save dialog.
        File out = File.createTempFile("rb1export", ".csv");
        // Posted with invokeLater so a blocking save dialog does not stall the test thread; window
        // then waits for it.
        javax.swing.SwingUtilities.invokeLater(() -> button(t.getTopLevelAncestor(), "Save to CSV").doClick());
        JDialog d = window(JDialog.class, "Select a csv file", Collections.emptyList());
        JFileChooser chooser = all(d, JFileChooser.class).get(0);
        assertEquals(JFileChooser.SAVE_DIALOG, (int) edt(chooser::getDialogType));
        run(() -> { chooser.setSelectedFile(out); chooser.approveSelection(); });
        // An empty task lets the event thread finish the work queued by the approval before the
        // file is read.
        run(() -> {});
        // The file follows the view: name first after the move, only filtered rows in sorted
        // order, each value quoted, and the new instance's empty Id written without quotes.
        assertEquals(Arrays.asList("\"name\";\"Class\";\"Id\";\"age\";\"city\"",
                "\"[not set]\";\"instances\";;\"[not set]\";\"[not set]\"", "\"Eve\";\"instances\";\"2\";\"7\";\"Tartu\""),
                Files.readAllLines(out.toPath()));
        out.delete();
    }

    @Test
    public void deleteInOneWindowRefreshesTheOthers() throws Exception {
        JTable first = openClass();
        // Duplicate opens a second Instance view of the same class; removing the first from the
        // list leaves that copy.
        run(() -> button(first.getTopLevelAncestor(), "Duplicate").doClick());
        List<JFrame> views = frames("Instance view");
        views.remove(first.getTopLevelAncestor());
        JTable second = all(views.get(0), JTable.class).get(0);
        Rectangle cell = edt(() -> first.getCellRect(0, 3, false));
        popup(first, cell.x + 2, cell.y + 2, "Delete selected instance");
        // Deleting Ann in the first view removes her from the second without any action there.
        assertEquals(Arrays.asList("Bob", "Eve"), column(second, 2));
        run(() -> second.setValueAt("43", 0, 3));
        // Row 0 of the second view is now Bob, the store's instance 0, so the age edit lands on
        // him.
        assertEquals("43", store.getAttributeValue(store.getInstances(store).get(0), "age"));
    }

    @Test
    public void emptyValuesSetNoFilterConditionAndAFailedSaveThrows() throws Exception {
        InstanceAttributeFilter f = new InstanceAttributeFilter(store);
        f.addAttributeValue("name", "Ann");
        // The empty value adds no condition, so only name shows in the description and decides the
        // match.
        f.addAttributeValue("city", "");
        assertEquals(") where name = 'Ann'", f.getDescriptionSuffix());
        assertTrue(f.isGoodInstance(store.getInstances(store).get(0)));
        assertFalse(f.isGoodInstance(store.getInstances(store).get(1)));

        // The file is now a folder, so it cannot be written.
        csv.delete();
        csv.mkdir();
        try {
            // fail throws an AssertionError, which the IOException catch does not swallow.
            store.save();
            fail();
        } catch (java.io.IOException e) {
        }
        csv.delete();
        Files.writeString(csv.toPath(), "");
        store.reload();
        assertEquals(Collections.emptyList(), store.getClassAttributes(store));
        assertEquals(0, store.getInstances(store).size());
    }

    /**
     * Sends a right-button press flagged as a popup trigger, then clicks the showing menu item
     * with that text in any window, the last found winning, and hides its popup. If no such item
     * shows, found is null and the click throws NullPointerException.
     */
    private void popup(JTable t, int x, int y, String item) throws Exception {
        click(t, x, y, MouseEvent.MOUSE_PRESSED, 0, true);
        JMenuItem mi = null;
        for (java.awt.Window w : java.awt.Window.getWindows())
            for (JMenuItem m : all(w, JMenuItem.class))
                if (m.isShowing() && item.equals(m.getText())) mi = m;
        JMenuItem found = mi;
        run(() -> { found.doClick(); found.getParent().setVisible(false); });
    }

    @Test
    public void queryButtonsAreKeptAndClosingSavesTheStore() throws Exception {
        // The first table in the main window lists the query buttons, one row each.
        JTable buttons = all(main, JTable.class).get(0);
        addButton("First", "a.dll", "f1");
        addButton("Second", "b.dll", "f2");
        assertEquals(2, (int) edt(buttons::getRowCount));
        Properties saved = BrowserOptions.loadOptions();
        assertEquals("Second", saved.getProperty("Button002.title"));
        assertEquals("b.dll", saved.getProperty("Button002.file"));

        // Run: a CSV query does nothing, then the store is saved.
        JTable t = openClass();
        // Row 0 of the unsorted view is Ann, so her name becomes Anna.
        run(() -> t.setValueAt("Anna", 0, 2));
        // Editing cell 0,0 installs the editor whose component holds the Run button.
        run(() -> buttons.editCellAt(0, 0));
        run(() -> button(buttons.getEditorComponent(), "Run").doClick());
        assertTrue(Files.readString(csv.toPath()).contains("\"Anna\""));

        run(() -> buttons.getSelectionModel().setSelectionInterval(0, 0));
        run(() -> button(main, "Remove").doClick());
        // A document with no store is built only to read the button list back from the saved
        // options.
        List list = new BrowserDocument("x", null, BrowserOptions.loadOptions()).getButtonList();
        assertEquals(1, list.size());
        assertEquals("f2", ((BrowserDocument.MyButton) list.get(0)).function);

        // Closing hides the main window; the launcher then saves and closes the store.
        run(() -> t.setValueAt("Eva", 2, 2));
        run(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
        app.waitForClose();
        // closeDocument runs only after waitForClose has returned, and its save puts Eva in the
        // file.
        doc.closeDocument();
        assertTrue(Files.readString(csv.toPath()).contains("\"Eva\""));
    }

    /**
     * Opens the Add query button dialog through a posted click, fills title, file and function in
     * that order, presses OK and waits for the event thread to finish.
     */
    private void addButton(String title, String dll, String function) throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> button(main, "Add").doClick());
        JDialog d = window(JDialog.class, "Add query button", Collections.emptyList());
        List<JTextField> f = all(d, JTextField.class);
        run(() -> { f.get(0).setText(title); f.get(1).setText(dll); f.get(2).setText(function); button(d, "OK").doClick(); });
        run(() -> {});
    }
}
