package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.trolltech.qt.gui.QTreeWidget;

import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.gui.DataTreeGUI;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2Workers;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2WorkersEditor;

public class DataTreeManagerTest {

    @Test
    public void switchingTheDocumentReplacesTheStoresRoot() {
        RB2Workers workers = new RB2Workers();
        setDocument(workers, new RB2Document());
        QTreeWidget tree = ((DataTreeGUI) new DataTreeWorker(workers).getGUI()).widgets.treeWidget;
        setDocument(workers, new RB2Document());
        assertEquals(1, tree.invisibleRootItem().childCount());
        assertEquals("Stores", tree.invisibleRootItem().child(0).text(0));
    }

    private void setDocument(RB2Workers workers, RB2Document doc) {
        RB2WorkersEditor ed = (RB2WorkersEditor) workers.edit(this);
        ed.setDocument(doc);
        workers.finishEdit(ed);
        workers.notifyChanges();
    }
}
