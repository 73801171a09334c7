package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidgetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentChangeEvent;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

/**
 * Implements the functionality of data sources in the data tree.
 * Maintains the structure of data store subtrees.
 */
public class DataSourcesSubtree implements DataChangeListener {
    /**
     * Maps data store descriptions to subtrees of them.
     */
    private Map storeSubtreeMap;
    private IPCProcess process;
    private DataSourcesWorker sources;
    private DataSourcesNode rootNode;
    private RB2Document document;

    /**
     * Constructor of this class.
     * @param process  parent process with all tree workers
     * @param doc  document from which this constructor takes data sources subtree
     * @param sources  data source workers
     */
    public DataSourcesSubtree(IPCProcess process, RB2Document doc, DataSourcesWorker sources) {
        // Stores already in the document get subtrees while the reader is open. The listener is
        // added only after finishRead, so later changes reach dataChanged.
        super();
        List<String> names = new ArrayList<String>();
        names.add("Waiting for data");
        // The root shows "Waiting for data" until existing stores are attached, then "Stores".
        rootNode = new DataSourcesNode(doc, names);
        storeSubtreeMap = new HashMap();

        // These fields must be set before dataStoreAdded runs, because it uses all three.
        this.process = process;
        this.sources = sources;
        this.document = doc;
        RB2DocumentReader reader = (RB2DocumentReader) document.read(this);
        List stores = reader.getStores();  // a list of SourceData
        for (Iterator iterator = stores.iterator(); iterator.hasNext(); ) {
            SourceData store = (SourceData) iterator.next();
            dataStoreAdded(store);
        }
        document.finishRead(reader);
        document.addChangeListener(this);
        rootNode.setData(0,0,"Stores");
    }

    @SuppressWarnings("unchecked")
	public void destroy() {
        // The keys are copied first because dataStoreRemoved deletes map entries. Iterating the
        // live key set would throw ConcurrentModificationException.
        List existingStores = new ArrayList(storeSubtreeMap.keySet());
        for (Iterator iterator = existingStores.iterator(); iterator.hasNext(); ) {
            SourceData data = (SourceData) iterator.next();
            dataStoreRemoved(data);
        }
        rootNode.setData(0,0,"Disposed");
        // The subtree stops listening to the old document, and once document is null, dataChanged
        // no longer matches events coming from it.
        document.removeChangeListener(this);
        document = null;
    }

    /**
     * Called when a new data store is added to the document. A new subtree for this store is created
     * and connected to the document's data sources provider.
     */
    public void dataStoreAdded(SourceData dataSource) {
        // Each store gets its own subtree. The sources worker takes the provider role and the
        // subtree the user role. The map is keyed by the SourceData so removal can find the
        // subtree.
        DataStoreSubtree subtree = new DataStoreSubtree(process, document);
        DataSourcesDataConnection data = new DataSourcesDataConnection(dataSource);
        IPCConnection con = new IPCConnection(data);
        con.addProcess(sources, DataSourcesDataConnection.DATA_PROVIDER_ROLE);
        con.addPart(subtree, DataSourcesDataConnection.DATA_USER_ROLE);
        // A store that can't be opened refuses the connection and gets no subtree.
        if (!con.connect()) return;
        storeSubtreeMap.put(dataSource, subtree);
        rootNode.addChild(subtree.getRoot());
    }

    /**
     * Called when some data store is removed from the document. We just remove the respective
     * tree node.
     */
    public void dataStoreRemoved(Object dataSource) {
        // Unknown sources are skipped, so removing the same source twice does nothing.
        DataStoreSubtree subtree = (DataStoreSubtree) storeSubtreeMap.get(dataSource);
        if (subtree != null) {
            rootNode.removeChild(subtree.getRoot());
            // conData is set by the subtree's finalizeConnection.
            subtree.conData.connection.disconnect();
            storeSubtreeMap.remove(dataSource);
        }
    }

    /**
     * Processes document change events that affect the data sources.
     */
    public void dataChanged(DataChangeEvent e) {
        if (e.getSource() == document) {
            // Events from other sources are ignored. Events from the document are assumed to be
            // RB2DocumentChangeEvent.
            RB2DocumentChangeEvent event = (RB2DocumentChangeEvent) e;
            if (event.dataSourcesChanged()) {
                // Removals run before additions. A source that appears in both lists therefore
                // ends with a fresh subtree.
                for (Iterator iterator = event.removedSources.iterator(); iterator.hasNext(); ) {
                    SourceData removedSource = (SourceData) iterator.next();
                    dataStoreRemoved(removedSource);
                }
                for (Iterator iterator = event.addedSources.iterator(); iterator.hasNext(); ) {
                    SourceData data = (SourceData) iterator.next();
                    dataStoreAdded(data);
                }
            }
        }
    }

    public void saveLocalChanges(DataStructure structure) {
    }

    public QTreeWidgetItem getRootNode() {
        return rootNode;
    }
}
