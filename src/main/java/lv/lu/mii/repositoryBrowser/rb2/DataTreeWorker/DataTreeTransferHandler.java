package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import lv.lu.mii.repositoryBrowser.rb2.DragAndDrop.StoreClassTransferable;

/**
 * DataTreeTransferHandler class is a drag and drop handler for DataTreeWorker.
 * It is responsible for storing needed data when user moves(drags) something from or to data tree
 * and for processing that data.
 */
@SuppressWarnings("serial")
public class DataTreeTransferHandler extends TransferHandler {
    private DataTreeManager manager;

    /**
     * Constructor of DataTreeTransferHandler class
     *
     * @param manager Data manager which is a classes UI backend
     */
    public DataTreeTransferHandler(DataTreeManager manager) {
        this.manager = manager;
    }

    /**
     * Only copying is offered, so a drag never removes anything from the tree.
     */
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    protected Transferable createTransferable(JComponent c) {
        // With several classes selected, only the first one is transferred.
        DataStoreClassNode classNode = manager.getSelectedStoredClass();
        manager.getSelectedStore();

        if (classNode != null) {
            // The transfer carries the document, store and class URI, not the tree item itself.
            return new StoreClassTransferable(classNode.document, classNode.storeId, classNode.classURI);
        }
        else
            // no store class is selected, nothing to drag
            return null;
    }
}
