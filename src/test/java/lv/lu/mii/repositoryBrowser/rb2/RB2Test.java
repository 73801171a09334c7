/*
 * Starts rb2 through its main on a daemon thread, then finds the Qt main window with its data tree
 * and the Swing frame with its sheet. Tests add sources by emitting the add-source signals and
 * filling the AddSourceDialog, and open tables by selecting a class in the tree and pasting onto
 * the sheet. They then check tree labels, store edits, drag and drop, table names, closing and
 * frame resizing, using Robot for real mouse and key input. After each test the main window is
 * hidden, main gets a few seconds to return, and the frame is disposed.
 */
package lv.lu.mii.repositoryBrowser.rb2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.trolltech.qt.QSignalEmitter;
import com.trolltech.qt.core.QObject;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QTreeWidget;
import com.trolltech.qt.gui.QTreeWidgetItem;
import com.trolltech.qt.gui.QWidget;

import lv.lu.mii.repositoryBrowser.common.gui.AddSourceDialog;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.DataStoreClassNode;
import lv.lu.mii.repositoryBrowser.rb2.carcas.main;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SheetData;
import lv.lu.mii.repositoryBrowser.rb2.document.TableData;
import lv.lu.mii.repositoryBrowser.rb2.gui.DataTreeGUI;
import lv.lu.mii.repositoryBrowser.rb2.gui.MainWindowGUI;
import lv.lu.mii.repositoryBrowser.rb2.gui.SheetGUI;
import lv.lu.mii.repositoryBrowser.rb2.gui.TableGUI;

/**
 * Runs rb2 from main on the Qt stand-in and drives it as a user: the stand-in's signals and
 * selection on the Qt side, the Swing sheet under Xvfb.
 */
public class RB2Test {
    /**
     * Absolute resource folder; the CSV store's tree label is this path followed by (CSV).
     */
    private static final String RES = new File("src/test/resources").getAbsolutePath();
    private Thread mainThread;
    private MainWindowGUI window;
    private JFrame frame;
    private SheetGUI sheet;
    private QTreeWidget tree;
    private Robot robot;

    @Before
    public void start() throws Exception {
        robot = new Robot();
        // Robot pauses 20 ms after each generated event so Swing and the window system keep up.
        robot.setAutoDelay(20);
        mainThread = new Thread(() -> {
            try {
                main.main(new String[0]);
            } catch (Exception e) {
                // main may throw checked exceptions, which a Runnable cannot, so they are wrapped.
                throw new RuntimeException(e);
            }
        });
        mainThread.setDaemon(true);
        mainThread.start();
        // Polls up to 200 times, 50 ms apart, for both the Qt main window and a showing AWT frame;
        // if several frames show, the last one seen is kept.
        for (int i = 0; i < 200 && (window == null || frame == null); i++) {
            Thread.sleep(50);
            for (QWidget w : QApplication.topLevelWidgets())
                if (w instanceof MainWindowGUI) window = (MainWindowGUI) w;
            for (Frame f : Frame.getFrames())
                if (f.isShowing()) frame = (JFrame) f;
        }
        for (QObject o : window.widgets.treeContainer.children())
            if (o instanceof DataTreeGUI) tree = ((DataTreeGUI) o).widgets.treeWidget;
        sheet = find(frame, SheetGUI.class).get(0);
    }

    @After
    public void stop() throws Exception {
        // main is given up to five seconds to return after its window is hidden.
        window.setVisible(false);
        mainThread.join(5000);
        frame.dispose();
    }

    @Test
    public void startsWithStoresRootAndSheet() throws Exception {
        assertFalse(mainThread.getState() == Thread.State.TERMINATED);
        assertEquals("Repository browser 2", window.windowTitle());
        assertEquals("Stores", stores().text(0));
        assertEquals(0, stores().childCount());
        assertTrue(frame.isShowing());
    }

    @Test
    public void addsCsvByButtonAndEmfByMenuAction() throws Exception {
        // Tab 2 takes one CSV path; tab 3 takes the .ecore and .xmi paths, filled into its text
        // fields in that order.
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/people.csv");
        addSource(window.widgets.actionAdd_source.triggered, 3, RES + "/emf/lib.ecore", RES + "/emf/data.xmi");
        assertEquals(2, stores().childCount());
        QTreeWidgetItem csv = stores().child(0), emf = stores().child(1);
        assertEquals(RES + "/rb2/people.csv (CSV)", csv.text(0));
        assertEquals(1, csv.childCount());
        assertEquals("instances", csv.child(0).text(0));
        assertTrue(emf.text(0).endsWith("data.xmi (EMF)"));
        assertEquals("lb::Library", emf.child(0).text(0));
        assertEquals("lb::Book", emf.child(1).text(0));
    }

    @Test
    public void selectedClassPastedOnSheetBecomesTableWhoseEditsReachTheStore() throws Exception {
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/people.csv");
        JTable people = openTable(stores().child(0).child(0));
        // people.csv holds two rows, Ann first, and the second has age 41.
        assertEquals(2, people.getRowCount());
        assertEquals("instances", people.getValueAt(0, 0));
        assertEquals("Ann", people.getValueAt(0, 2));
        assertEquals("41", people.getValueAt(1, 3));

        // All three steps run in one event-thread task; after moveColumn, view column 2 is age, so
        // the second edit lands on age, not on name.
        EventQueue.invokeAndWait(() -> {
            people.setValueAt("Eve", 0, 2);
            // after the user drags "age" before "name", the edit still goes to age
            people.moveColumn(3, 2);
            people.setValueAt("50", 0, 2);
        });
        // a second table of the class reads the same store
        JTable again = openTable(stores().child(0).child(0));
        // The new table reads from the store: Eve as name and 50 as age, in model order.
        assertEquals("Eve", again.getValueAt(0, 2));
        assertEquals("50", again.getValueAt(0, 3));
    }

    @Test
    public void ctrlVOpensClassWhileTableHasFocus() throws Exception {
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/people.csv");
        JTable people = openTable(stores().child(0).child(0));
        // an editable cell: a key on it would start editing
        Rectangle name = people.getCellRect(0, 2, true);
        Point cell = new Point(name.x + 5, (int) name.getCenterY());
        // Robot works in screen coordinates, so the cell point is converted from table
        // coordinates.
        SwingUtilities.convertPointToScreen(cell, people);
        robot.mouseMove(cell.x, cell.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // The table must own the focus, so Ctrl+V is tested while a table that could take the key
        // as cell input has it.
        assertTrue(people.isFocusOwner());
        List<TableGUI> before = find(sheet, TableGUI.class);
        tree.setCurrentItem(stores().child(0).child(0));
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(KeyEvent.VK_V);
        robot.keyRelease(KeyEvent.VK_V);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        robot.waitForIdle();
        // A new table with both rows shows that Ctrl+V pasted the class rather than starting an
        // edit.
        assertEquals(2, newTable(before).getRowCount());
    }

    @Test
    public void refusedEditShowsStoredValueAndLaterEditsWork() throws Exception {
        addSource(window.widgets.addSourceButton.clicked, 3, RES + "/emf/lib.ecore", RES + "/emf/data.xmi");
        JTable books = openTable(stores().child(0).child(1));
        int pages = books.getColumnModel().getColumnIndex("pages");
        // The text nineteen is committed through the cell editor; afterwards editing has ended and
        // the cell still shows the stored 10.
        EventQueue.invokeAndWait(() -> {
            books.editCellAt(0, pages);
            ((JTextField) books.getEditorComponent()).setText("nineteen");
            books.getCellEditor().stopCellEditing();
        });
        assertFalse(books.isEditing());
        assertEquals("10", books.getValueAt(0, pages));
        // A numeric string set directly is stored, as a fresh Book table shows.
        EventQueue.invokeAndWait(() -> books.setValueAt("19", 0, pages));
        assertEquals("19", openTable(stores().child(0).child(1)).getValueAt(0, pages));
    }

    @Test
    public void sourceThatCannotBeOpenedLeavesLaterSourcesWorking() throws Exception {
        // A CSV path that does not open adds no store node, and the next source still opens as the
        // only child.
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/missing.csv");
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/people.csv");
        assertEquals(1, stores().childCount());
        assertEquals(2, openTable(stores().child(0).child(0)).getRowCount());
    }

    @Test
    public void associationCellDroppedOnSheetOpensEditableLinkedTable() throws Exception {
        addSource(window.widgets.addSourceButton.clicked, 3, RES + "/emf/lib.ecore", RES + "/emf/data.xmi");
        JTable library = openTable(stores().child(0).child(0));
        int books = library.getColumnModel().getColumnIndex("books");
        // The association cell shows the link count, not a value.
        assertEquals("2 links", library.getValueAt(0, books));

        // a real drag from the cell to a free place on the sheet
        List<TableGUI> before = find(sheet, TableGUI.class);
        Point from = null;
        // After the loop the button is still held on the cell, and from is its screen point.
        for (int click = 0; click < 2; click++) {
            // the first click selects the cell (and may scroll it), the second starts the drag
            Rectangle cell = library.getCellRect(0, books, true);
            from = new Point(cell.x + 10, (int) cell.getCenterY());
            SwingUtilities.convertPointToScreen(from, library);
            robot.mouseMove(from.x, from.y);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            if (click == 0) robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
        }
        // The drop point is 60 pixels in from the sheet's bottom-right corner.
        Point to = new Point(sheet.getWidth() - 60, sheet.getHeight() - 60);
        SwingUtilities.convertPointToScreen(to, sheet);
        // Twenty evenly spaced steps, so Swing sees drag motion rather than a jump; step i lies at
        // i/20 of the way, so step 10 is halfway.
        for (int i = 1; i <= 20; i++)
            robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();

        JTable linked = newTable(before);
        // The linked table holds the Library's two books, A first.
        assertEquals(2, linked.getRowCount());
        assertEquals("A", linked.getValueAt(0, linked.getColumnModel().getColumnIndex("title")));
        // with the linked view open, edits in both tables still go through
        EventQueue.invokeAndWait(() -> {
            linked.setValueAt("C", 0, linked.getColumnModel().getColumnIndex("title"));
            // Only the title edit is checked afterwards, through a fresh Book table.
            library.setValueAt("Town", 0, library.getColumnModel().getColumnIndex("name"));
        });
        JTable again = openTable(stores().child(0).child(1));
        assertEquals("C", again.getValueAt(0, again.getColumnModel().getColumnIndex("title")));
    }

    @Test
    public void tableNameEditIsStoredAndCloseButtonRemovesTable() throws Exception {
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/people.csv");
        openTable(stores().child(0).child(0));
        TableGUI table = find(sheet, TableGUI.class).get(0);
        // click into the name, type it and press Enter
        Point name = new Point(5, 5);
        // Point 5,5 in the name field, converted to screen coordinates for Robot.
        SwingUtilities.convertPointToScreen(name, table.tableName);
        robot.mouseMove(name.x, name.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // The text is set on the event thread, then a real Enter commits it, and the document's
        // first table takes the name.
        EventQueue.invokeAndWait(() -> table.tableName.setText("People"));
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
        robot.waitForIdle();
        assertEquals("People", tables().get(0).name);

        // Closing removes the table from the sheet and from the document's table list.
        EventQueue.invokeAndWait(() -> table.closeButton.doClick());
        assertEquals(0, find(sheet, TableGUI.class).size());
        assertEquals(0, tables().size());
    }

    @Test
    public void frameEdgeDraggedOutAndBackKeepsItsSizeAndAResizeIsReported() throws Exception {
        addSource(window.widgets.addSourceButton.clicked, 2, RES + "/rb2/people.csv");
        TableGUI table = (TableGUI) SwingUtilities.getAncestorOfClass(TableGUI.class, openTable(stores().child(0).child(0)));
        // The TableGUI's parent is the frame whose edge is dragged.
        JComponent frameEdge = (JComponent) table.getParent();
        List<String> moves = new ArrayList<String>();
        // The listener records each reported size as width x height in grid cells.
        sheet.setSheetElementMoveListener((c, x, y, w, h) -> moves.add(w + "x" + h));
        Dimension size = frameEdge.getSize();
        // Out by 60 pixels and back to the start: the size and the 5-cell grid width stay the
        // same, and, as the single entry later shows, nothing is reported.
        dragRightEdge(frameEdge, 60, 0);
        assertEquals(size, frameEdge.getSize());
        assertEquals(5, sheet.getElementPosition(table).gridW);
        // two cells of 80 pixels wider
        dragRightEdge(frameEdge, 160);
        // 5 cells plus 160 / 80 = 2 gives width 7 with height 8, and the first drag left no entry
        // before it.
        assertEquals("[7x8]", moves.toString());
    }

    /** Presses on the frame's right edge, moves the mouse through the given offsets, then releases. */
    private void dragRightEdge(JComponent frameEdge, int... offsets) {
        // The press is 2 pixels inside the right edge at mid-height. Each offset is relative to
        // that point and is reached from the previous one in ten steps, so offsets 60, 0 go out to
        // +60 and back to 0.
        Point edge = new Point(frameEdge.getWidth() - 2, frameEdge.getHeight() / 2);
        SwingUtilities.convertPointToScreen(edge, frameEdge);
        robot.mouseMove(edge.x, edge.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        int at = 0;
        for (int offset : offsets) {
            for (int i = 1; i <= 10; i++)
                robot.mouseMove(edge.x + at + (offset - at) * i / 10, edge.y);
            at = offset;
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    /**
     * The Stores item, the only top-level item of the tree.
     */
    private QTreeWidgetItem stores() {
        return tree.invisibleRootItem().child(0);
    }

    /**
     * Reads the document of the first class under the first store between read and finishRead,
     * copying the table list so it stays valid after the read ends.
     */
    private List<TableData> tables() {
        DataStoreClassNode node = (DataStoreClassNode) stores().child(0).child(0);
        RB2DocumentReader reader = (RB2DocumentReader) node.document.read(this);
        List<TableData> tables = new ArrayList<TableData>(((SheetData) reader.getSheets().get(0)).getTables());
        // the document lists the tables of its only sheet
        assertEquals(tables, reader.getTables());
        node.document.finishRead(reader);
        return tables;
    }

    /** Selects the class in the tree, then presses Ctrl+V with the mouse at the sheet's corner. */
    private JTable openTable(QTreeWidgetItem classNode) throws Exception {
        List<TableGUI> before = find(sheet, TableGUI.class);
        tree.setCurrentItem(classNode);
        // The mouse is moved to 5,5 inside the sheet and Robot waits for idle before the paste
        // action is invoked directly on the event thread.
        Point corner = new Point(5, 5);
        SwingUtilities.convertPointToScreen(corner, sheet);
        robot.mouseMove(corner.x, corner.y);
        robot.waitForIdle();
        EventQueue.invokeAndWait(() -> sheet.getActionMap().get("paste")
                .actionPerformed(new ActionEvent(sheet, ActionEvent.ACTION_PERFORMED, "paste")));
        return newTable(before);
    }

    /**
     * Expects exactly one TableGUI more than before and returns the first JTable inside it.
     */
    private JTable newTable(List<TableGUI> before) {
        List<TableGUI> tables = find(sheet, TableGUI.class);
        tables.removeAll(before);
        assertEquals(1, tables.size());
        return find(tables.get(0), JTable.class).get(0);
    }

    /** Emits the signal as a click would, then fills the dialog's tab and presses OK. */
    private void addSource(QSignalEmitter.Signal0 signal, int tab, String... paths) throws Exception {
        // The signal is emitted on its own thread in case the slot does not return while the
        // dialog is open; the join below waits up to ten seconds for it.
        Thread click = new Thread(signal::emit);
        click.start();
        AddSourceDialog dialog = null;
        // Polls up to ten seconds for a showing AddSourceDialog; if none appears, d is null and
        // the task below fails.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof AddSourceDialog && w.isShowing()) dialog = (AddSourceDialog) w;
        }
        AddSourceDialog d = dialog;
        EventQueue.invokeAndWait(() -> {
            JTabbedPane tabs = find(d, JTabbedPane.class).get(0);
            tabs.setSelectedIndex(tab);
            // The chosen tab's text fields get the paths in order; a tab with fewer fields than
            // paths throws IndexOutOfBoundsException.
            List<JTextField> fields = find((Container) tabs.getComponentAt(tab), JTextField.class);
            for (int i = 0; i < paths.length; i++)
                fields.get(i).setText(paths[i]);
            // Every button labelled OK in the dialog is clicked.
            for (JButton b : find(d, JButton.class))
                if (b.getText().equals("OK")) b.doClick();
        });
        click.join(10000);
    }

    /**
     * Depth-first search of c's descendants, leaving out c itself.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) result.add(type.cast(child));
            if (child instanceof Container) result.addAll(find((Container) child, type));
        }
        return result;
    }
}
