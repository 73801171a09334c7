package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidgetItem;

import java.util.List;

import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;

/**
 * DataStoreNode is just a root node's parent of a data tree's DataStoreSubtree class
 */
public class DataStoreNode extends QTreeWidgetItem {
    public Object storeId;
    public DataSourcesWorker stores;

    /**
     * DataStoreSubtree creates this node with null stores and storeId. Both stay null until its
     * connectionMade fills them.
     */
    public DataStoreNode(DataSourcesWorker stores, Object storeId, List<String> names) {
        super(names);
        this.stores = stores;
        this.storeId = storeId;
    }
}
