/*
 * Counts the users of each document view and creates or tears down the data structure behind it.
 * registerViewUser builds the structure for a view's first user and hands the same one to later
 * users, and unregisterViewUser closes it when the last user leaves. Stored views are opened
 * through one DataStoreConnection per source, connected to the sources worker. A linked subview
 * registers itself as a user of its source view, so opening a subview keeps its source open. Each
 * registration must be matched by one unregistration with the same view and user.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewDataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.linkedsubview.LinkedViewDataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.storedview.DataStoreConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.storedview.StoredViewDataStructure;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentChangeEvent;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;

/**
 * Manager module which tracks opened views of the given document, their users
 * and the data source connections backing them.
 */
public class DataViewsManager implements DataChangeListener {
    public List allViews;
    public List storeConnections;
    public Map storeConnectionMap;
    private DataViewsWorker worker;
    public DataSourcesWorker storage;
    private RB2Document document;
    /**
     * Keyed by ViewData; it holds a ViewState only while that view has at least one user.
     */
    private Map viewDataMap;

    public DataViewsManager(DataViewsWorker worker, RB2Document document, DataSourcesWorker storage) {
        this.worker = worker;
        this.document = document;
        this.storage = storage;
        this.allViews = new OrderedSet();
        this.storeConnections = new ArrayList();
        this.storeConnectionMap = new HashMap();
        this.viewDataMap = new HashMap();
        this.document.addChangeListener(this);
    }

    public DataViewsWorker getWorker() {
        return this.worker;
    }

    /**
     * Returns the view's shared structure, creating it on the first call. Users are kept in a
     * list, so registering the same user twice counts twice and needs two unregistrations.
     * Example: two providers register view V; the first call builds the structure, both get the
     * same object, and the users list has size 2. The result can be null when a linked view's
     * source gave no structure.
     */
    public ViewDataStructure registerViewUser(ViewData view, Object user) {
        DataViewsManager.ViewState data = (DataViewsManager.ViewState)this.viewDataMap.get(view);
        if(data == null) {
            data = new DataViewsManager.ViewState();
            data.users = new ArrayList();
            data.view = view;
            // The structure is built before the state enters the map. For a linked subview this
            // first registers its source view, recursively, under that view's own key.
            data.structure = this.initializeView(view);
            this.viewDataMap.put(view, data);
        }

        data.users.add(user);
        return data.structure;
    }

    /**
     * Removes one occurrence of the user. At zero users the structure is closed and the view
     * forgotten, so a later registration builds a fresh structure. An unknown view, or a user not
     * in the list, throws IllegalArgumentException.
     */
    public void unregisterViewUser(ViewData view, Object user) {
        DataViewsManager.ViewState data = (DataViewsManager.ViewState)this.viewDataMap.get(view);
        if(data != null && data.users.remove(user)) {
            if(data.users.size() == 0) {
                // The view is closed before its entry is removed. For a linked subview this
                // unregisters it from its source view, which can close the source too.
                this.closeView(data.view, data.structure);
                data.view = null;
                data.structure = null;
                this.viewDataMap.remove(view);
            }

        } else {
            throw new IllegalArgumentException("Not registered");
        }
    }

    /**
     * Reads the view's type and parameters from the document and dispatches on the type; a type
     * other than stored view or linked subview throws RuntimeException. The reader is released in
     * the finally block even when opening throws.
     */
    private ViewDataStructure initializeView(ViewData view) {
        RB2DocumentReader reader = (RB2DocumentReader)this.document.read(this);
        ViewDataStructure nuView = null;
        try {
            int viewType = reader.getViewType(view);
            if(viewType == ViewData.TYPE_STORED_VIEW) {
                SourceData source = reader.getStoredViewSource(view);
                String className = reader.getStoredViewClass(view);
                nuView = this.openStoredView(source, className);
            } else if(viewType == ViewData.TYPE_LINKED_SUBVIEW) {
                ViewData sourceView = reader.getDerivedViewSource(view);
                String assoc = reader.getLinkedViewAssociation(view);
                String instance = reader.getLinkedViewInstance(view);
                nuView = this.openLinkedView(sourceView, instance, assoc);
            } else {
                throw new RuntimeException("Not implemented");
            }
        } finally {
            this.document.finishRead(reader);
        }
        return nuView;
    }

    /**
     * Picks the close path by the structure's runtime class; a null structure or any other class
     * throws RuntimeException.
     */
    private void closeView(ViewData view, ViewDataStructure structure) {
        if(structure instanceof StoredViewDataStructure) {
            this.closeStoredView((StoredViewDataStructure)structure);
        } else {
            if(!(structure instanceof LinkedViewDataStructure)) {
                throw new RuntimeException("Not implemented");
            }

            this.closeLinkedView((LinkedViewDataStructure)structure);
        }

    }

    /**
     * The subview is registered as a user of its source view before init, so the source stays open
     * as long as the subview does. If the source yields no structure, null is returned and init is
     * skipped.
     */
    private ViewDataStructure openLinkedView(ViewData sourceView, String instance, String assoc) {
        LinkedViewDataStructure nuView = new LinkedViewDataStructure(sourceView, instance, assoc);
        ViewDataStructure sourceStructure = this.registerViewUser(sourceView, nuView);
        if(sourceStructure == null) {
            return null;
        } else {
            nuView.init(sourceStructure);
            return nuView;
        }
    }

    private void closeLinkedView(LinkedViewDataStructure nuView) {
        this.unregisterViewUser(nuView.sourceDescriptor, nuView);
    }

    /**
     * One store connection per source, created on first use and reused by every stored
     * view of that source. It is connected to the sources worker under the provider and user roles
     * given here.
     */
    private ViewDataStructure openStoredView(SourceData source, String className) {
        DataStoreConnection connection = (DataStoreConnection)this.storeConnectionMap.get(source);
        if(connection == null) {
            connection = new DataStoreConnection(this);
            DataSourcesDataConnection dataCon = new DataSourcesDataConnection(source);
            IPCConnection.fastConnect(dataCon, this.storage, DataSourcesDataConnection.DATA_PROVIDER_ROLE, connection, DataSourcesDataConnection.DATA_USER_ROLE);
            // Cached by SourceData, so later stored views of a source that compares equal use this
            // same connection.
            this.storeConnectionMap.put(source, connection);
        }

        return connection.getStoredView(source, className);
    }

    /**
     * Finds the connection by the structure's own source and hands the structure back to it. A
     * source with no cached connection throws RuntimeException.
     */
    private void closeStoredView(StoredViewDataStructure structure) {
        SourceData source = structure.getSource();
        DataStoreConnection connection = (DataStoreConnection)this.storeConnectionMap.get(source);
        if(connection == null) {
            throw new RuntimeException("Missing data connection");
        } else {
            connection.releaseStoredView(structure);
        }
    }

    public void dataChanged(DataChangeEvent e) {
        // Every event is cast to RB2DocumentChangeEvent, so an event of another type fails with
        // ClassCastException.
        RB2DocumentChangeEvent event = (RB2DocumentChangeEvent)e;
        if(event.viewsChanged()) {
            ;
        }

    }

    public void saveLocalChanges(DataStructure source) {
    }

    /**
     * Per-view bookkeeping: the current users, the structure they share, and the view it was built
     * for.
     */
    public static class ViewState {
        public List users;
        public ViewDataStructure structure;
        public ViewData view;
    }
}
