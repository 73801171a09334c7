package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidgetItem;

/**
 * Interface for a worker acting in data tree
 */
public interface TreeWorker {
    /**
     * Returns the root node of the appropriate subtree (of the worker).
     *
     * @return the root node of the respective subtree
     */
    public QTreeWidgetItem getRoot();
}
