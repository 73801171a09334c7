package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidget;
import com.trolltech.qt.gui.QTreeWidgetItem;

import java.awt.Toolkit;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.TransferHandler;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.gui.DataTreeGUI;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2Workers;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2WorkersChangeEvent;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2WorkersReader;

/**
 * Manages the data tree of the current document
 */
public class DataTreeManager implements DataChangeListener {
    /**
     * Package-private because DataTreeWorker.getGUI returns it.
     */
    DataTreeGUI gui;
    private QTreeWidget tree;
    /**
     * Null when there is no current document. AddRemoveSource reads it directly.
     */
    RB2Document document;
    private RB2Workers workers;          // Object which coordinates all workers and points to currently edited document
    private DataTreeWorker worker;       // Object which consists of other workers (manager)
    private DataSourcesSubtree sourcesSubtree;  // The subtree of the corresponding document
    private DataTreeTransferHandler transferHandler;

    Map nodeChildrenMap;
    Map newNodeChildrenMap;

    /**
     * Constructor of the DataTreeManager class
     *
     * @param workers This object coordinates all document's workers and points to the currently edited document
     * @param worker A global data tree's worker
     */
    public DataTreeManager(RB2Workers workers, DataTreeWorker worker) {
        this.worker = worker;
        sourcesSubtree = null;
        this.workers = workers;
        document = null;
        gui = new DataTreeGUI();
        tree = gui.widgets.treeWidget;
        tree.setDragEnabled(true);
        // The tree is Qt and the sheet Swing, so no drag joins them: a selected class is put on
        // the clipboard, from where the sheet pastes it.
        transferHandler = new DataTreeTransferHandler(this);
        tree.itemSelectionChanged.connect(this, "selectionChanged()");

        // Builds the tree for the current document before subscribing. Later switches arrive
        // through dataChanged.
        RB2WorkersReader reader = (RB2WorkersReader) this.workers.read(this);
        documentChanged(reader);
        this.workers.finishRead(reader);
        this.workers.addChangeListener(this);
    }

    /**
     * Called when the current document is changed
     *
     * @param reader reader of the workers, pointing to the new current document
     */
    private void documentChanged(RB2WorkersReader reader) {
        // delete current subtree
        if (document != null) {
            // The old subtree is torn down before document is reassigned, because the null check
            // uses the old document.
            tree.invisibleRootItem().removeChild(sourcesSubtree.getRootNode());
            sourcesSubtree.destroy();
            sourcesSubtree = null;
        }

        // This may be null. In that case no subtree is built and sourcesSubtree stays null.
        document = reader.getDocument();

        // creates a new subtree
        if (document != null) {
            sourcesSubtree = new DataSourcesSubtree(worker, document, reader.getSourcesWorker());
            tree.addTopLevelItem(sourcesSubtree.getRootNode());
        }
    }

    public void dataChanged(DataChangeEvent e) {
        // Assumes workers only emit RB2WorkersChangeEvent. The tree is rebuilt only when the
        // document identity differs. Other worker changes leave it as it is.
        RB2WorkersChangeEvent event = (RB2WorkersChangeEvent) e;
        RB2WorkersReader reader = (RB2WorkersReader) workers.read(this);
        if (event.getOldDocument() != reader.getDocument())
            documentChanged(reader);
        workers.finishRead(reader);
    }

    public void saveLocalChanges(DataStructure structure) {
    }

    private void selectionChanged() {
        transferHandler.exportToClipboard(null, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
    }

    /**
     * Returns the first DataStoreClassNode in the selection, or null if there is none. Other item
     * types are skipped.
     */
    DataStoreClassNode getSelectedStoredClass() {
        List<QTreeWidgetItem> selected = gui.widgets.treeWidget.selectedItems();
        for (Iterator<QTreeWidgetItem> iterator = selected.iterator(); iterator.hasNext(); ) {
            QTreeWidgetItem item = iterator.next();
            if (item instanceof DataStoreClassNode)
                return (DataStoreClassNode) item;
        }
        return null;
    }

    /**
     * Returns the first DataStoreNode in the selection, or null if there is none.
     */
    DataStoreNode getSelectedStore() {
        List<QTreeWidgetItem> selected = gui.widgets.treeWidget.selectedItems();
        for (Iterator<QTreeWidgetItem> iterator = selected.iterator(); iterator.hasNext(); ) {
            QTreeWidgetItem item = iterator.next();
            if (item instanceof DataStoreNode)
                return (DataStoreNode) item;
        }
        return null;
    }
}
