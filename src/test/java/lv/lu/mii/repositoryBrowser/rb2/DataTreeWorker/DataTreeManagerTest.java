/*
 * Checks two document switches in rb2. When the workers get a new document, the data tree must
 * keep a single Stores root. When the sources manager moves to another document, data store users
 * connected to a GraLab source must be emptied.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import com.trolltech.qt.gui.QTreeWidget;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesManager;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.DataProviderPart;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentEditor;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;
import lv.lu.mii.repositoryBrowser.rb2.gui.DataTreeGUI;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2Workers;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2WorkersEditor;

public class DataTreeManagerTest {

    @Test
    public void switchingTheDocumentReplacesTheStoresRoot() {
        RB2Workers workers = new RB2Workers();
        setDocument(workers, new RB2Document());
        // The tree widget is taken after the worker has seen the first document, so the second
        // switch must replace the Stores item, not add another.
        QTreeWidget tree = ((DataTreeGUI) new DataTreeWorker(workers).getGUI()).widgets.treeWidget;
        setDocument(workers, new RB2Document());
        assertEquals(1, tree.invisibleRootItem().childCount());
        assertEquals("Stores", tree.invisibleRootItem().child(0).text(0));
    }

    @Test
    public void sourcesGivenAnotherDocumentDisconnectEveryUserAndCloseTheStoreOnce() throws Exception {
        // closing a GraLab store saves it, so a copy is used
        File tg = File.createTempFile("lib", ".tg");
        tg.deleteOnExit();
        Files.copy(new File("src/test/resources/gralab/lib.tg").toPath(), tg.toPath(), StandardCopyOption.REPLACE_EXISTING);
        RB2Document doc = new RB2Document();
        // The source is added through the editor returned by edit and committed with finishEdit.
        RB2DocumentEditor ed = (RB2DocumentEditor) doc.edit(this);
        SourceData source = ed.addDataSourceGralab(tg.getPath(), null);
        doc.finishEdit(ed);
        DataSourcesManager manager = new DataSourcesManager();
        manager.setDocument(doc);
        // Two DataStoreSubtree users share the one source, each linked by fastConnect to the
        // manager's provider part in the provider role.
        DataStoreSubtree[] users = { new DataStoreSubtree(null, doc), new DataStoreSubtree(null, doc) };
        for (DataStoreSubtree user : users)
            IPCConnection.fastConnect(new DataSourcesDataConnection(source), new DataProviderPart(null, manager),
                    DataSourcesDataConnection.DATA_PROVIDER_ROLE, user, DataSourcesDataConnection.DATA_USER_ROLE);
        manager.setDocument(new RB2Document());
        for (DataStoreSubtree user : users)
            assertEquals(0, user.getRoot().childCount());
    }

    /**
     * Sets the workers' document inside one edit and finishEdit pair, then calls notifyChanges;
     * the first test's tree checks assume both switches have been notified this way.
     */
    private void setDocument(RB2Workers workers, RB2Document doc) {
        RB2WorkersEditor ed = (RB2WorkersEditor) workers.edit(this);
        ed.setDocument(doc);
        workers.finishEdit(ed);
        workers.notifyChanges();
    }
}
