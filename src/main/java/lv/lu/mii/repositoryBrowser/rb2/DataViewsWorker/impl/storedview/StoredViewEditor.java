/*
 * Editor for a stored view that works directly on the store editor it wraps.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.storedview;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPI;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataEditor;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewEditor;

public class StoredViewEditor extends StoredViewReader implements ViewEditor {

    StoreDataEditor editor;

    public StoredViewEditor(StoredViewDataStructure struct, StoreDataEditor editor, Object requester) {
	super(struct, editor, requester);
	this.editor = editor;
    }

    @Override
    public DataAPI getStore() {
	return editor;
    }

    @Override
    public Object createInstance() {
	// Only creates the instance in the view's class. Unlike the linked editor, no link is added;
	// it shows up in the view because it belongs to that class.
	return editor.newInstance(view.classId);
    }

    @Override
    public boolean deleteInstance(Object instance) {
	return editor.deleteInstance(instance);
    }

}
