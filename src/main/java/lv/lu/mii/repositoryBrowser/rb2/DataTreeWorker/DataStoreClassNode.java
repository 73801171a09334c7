/*
 * Qt tree item for one class of a data store; the document, store and class URI it keeps are what
 * a selection copies to the clipboard for pasting into the sheet.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QTreeWidgetItem;

import java.util.List;

import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

/**
 * Implements functionality of a subtree node corresponding to a data schema class.
 */
public class DataStoreClassNode extends QTreeWidgetItem {
    public SourceData storeId;
    /**
     * Also the key under which the store subtree maps this node.
     */
    public Object classId;
    public String classURI;
    public RB2Document document;

    public DataStoreClassNode(RB2Document document, SourceData storeId, Object classId, List<String> names, String URI) {
        super(names);
        this.document = document;
        this.storeId = storeId;
        this.classId = classId;
        classURI = URI;
    }

}
