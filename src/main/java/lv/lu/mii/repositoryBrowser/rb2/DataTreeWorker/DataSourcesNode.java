/*
 * Qt tree item that heads the data tree and takes the subtree of every connected data store as a
 * child.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidgetItem;

import java.util.List;

import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

/**
 * Root node of DataSourcesSubtree class
 */
public class DataSourcesNode extends QTreeWidgetItem {
    /**
     * Document whose stores this node's children show.
     */
    private RB2Document document;

    public DataSourcesNode(RB2Document doc, List<String> names) {
        super(names);
        document = doc;
    }
}
