package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidgetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataHolderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataUserPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataReader;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

/**
 * DataStoreSubtree implements TreeWorker and DataSourcesDataUserPart classes. Its root node is
 * one of DataSourcesSubtree class's which represents connected data stores and added as a Parent
 * node for it.
 */
public class DataStoreSubtree implements DataSourcesDataUserPart, TreeWorker {
    /**
     * Maps data schema class descriptions(identifiers) to corresponding class nodes.
     */
    private Map classNodeMap;
    private DataStoreNode rootNode;
    private IPCProcess process;
    private RB2Document doc;
    /**
     * Package-private so DataSourcesSubtree can disconnect. It is null until finalizeConnection
     * runs.
     */
    DataSourcesDataConnection conData;
    private DataSourcesDataHolderPart data;
    private DataSourcesWorker sourceWorker;

    /**
     * Constructor of DataStoreSubtree class
     * @param process Parent process
     * @param doc Document with data source subtrees
     */
    public DataStoreSubtree(IPCProcess process, RB2Document doc) {
        super();
        this.process = process;
        this.doc = doc;
        List<String> names = new ArrayList<String>();
        names.add("Waiting for data");
        // The store and its worker are unknown until the connection is made, so the root starts
        // with nulls.
        rootNode = new DataStoreNode(null, null, names);
        classNodeMap = new HashMap();
    }

    public QTreeWidgetItem getRoot() {
        return rootNode;
    }

    public IPCProcess getOwner() {
        return process;
    }

    /**
     * Keeps the connection and its holder part for connectionMade. It always returns true.
     */
    public boolean finalizeConnection(IPCConnectionData data) {
        conData = (DataSourcesDataConnection) data;
        this.data = conData.getHolder();
        return true;
    }

    /**
     * Called when the connection is ensured
     */
    public void connectionMade() {
        // Relies on finalizeConnection having run first, because data is assigned there.
        sourceWorker = ((DataSourcesWorker) data.getOwner());
        // Everything up to finishRead reads through this reader.
        StoreDataReader reader = (StoreDataReader) data.read(this);         // Open store for reading
        String sourceName = reader.getDescription();    // get data store description

        rootNode.setData(0,0,sourceName);
        rootNode.storeId = conData.dataSource;    //save id of our data store
        rootNode.stores = sourceWorker;

        List classes = reader.getClassList(); // get a list of class ids
        for (Iterator iterator = classes.iterator(); iterator.hasNext(); ) { // Create child nodes for every class
            Object classId = iterator.next();
            String clName = reader.getClassName(classId);
            String URI = reader.getClassName(classId);
            List<String> names = new ArrayList<String>();
            names.add(clName);
            DataStoreClassNode clNode = new DataStoreClassNode(doc, conData.dataSource, classId, names, URI);
            rootNode.addChild(clNode);
            // The map is keyed by the reader's class id, so it matches DataStoreClassNode.classId.
            classNodeMap.put(classId, clNode);
        }
        data.finishRead(reader);  // data structure informes that operation is done
    }

    /**
     * Called when the connection is canceled
     */
    public void connectionCanceled() {
    }

    /**
     * Called when the connection is about to close.
     */
    public void connectionClosing() {
        // Always removes index 0, because the remaining children shift down after each removal.
        while (rootNode.childCount() > 0) {
            rootNode.removeChild(rootNode.child(0));
        }
        // Cleared together with the children, so the map never points at detached nodes.
        classNodeMap.clear();
    }

    public void dataChanged(DataChangeEvent event) {
    }

    public void saveLocalChanges(DataStructure structure) {
    }

    public void dataSourceDeleted() {
    }

}
