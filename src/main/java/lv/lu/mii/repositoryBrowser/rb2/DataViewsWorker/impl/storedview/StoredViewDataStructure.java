/*
 * Exposes all instances of one class in a data source as a view. Each reader or editor it creates
 * wraps a reader or editor opened on the store with this view as requester. The matching finalize
 * method closes that inner object with finishRead or finishEdit. The finalize methods cast to the
 * wrapper types, so they accept only objects produced by this class's create methods.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.storedview;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataHolderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataEditor;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataReader;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewDataStructure;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

public class StoredViewDataStructure extends ViewDataStructure {

    private DataSourcesDataHolderPart store;
    Object classId;
    private SourceData source;

    /**
     * Package-private, so instances are made within this package, where DataStoreConnection keeps
     * one per class id.
     */
    StoredViewDataStructure(SourceData source, DataSourcesDataHolderPart store, Object classId) {
	this.source = source;
	this.store = store;
	this.classId = classId;
    }

    @Override
    protected DataReader createReader(Object requester) {
	StoreDataReader reader = (StoreDataReader) store.read(this);
	return new StoredViewReader(this, reader, requester);
    }

    @Override
    protected void finalizeReader(DataReader r) {
	StoredViewReader reader = (StoredViewReader) r;
	store.finishRead(reader.storeReader);
    }

    @Override
    protected DataEditor createEditor(DataChangeEvent event, Object editor) {
	StoreDataEditor ed = (StoreDataEditor) store.edit(this);
	return new StoredViewEditor(this, ed, editor);
    }

    @Override
    protected void finalizeEditor(DataEditor editor) {
	StoredViewEditor ed = (StoredViewEditor) editor;
	store.finishEdit(ed.editor);
    }

    @Override
    public void destroy() {
    }

    /**
     * @return source
     */
    public SourceData getSource() {
	return source;
    }
}
