/*
 * Editor for a linked view: new instances come out already attached to the view's source instance,
 * and other calls are delegated to the source view's editor.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.linkedsubview;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPI;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewEditor;

public class LinkedViewEditor extends LinkedViewReader implements ViewEditor {

    ViewEditor editor;

    public LinkedViewEditor(LinkedViewDataStructure struct, ViewEditor edior, Object requester) {
	super(struct, edior, requester);
	this.editor = edior;
    }

    @Override
    public DataAPI getStore() {
	return editor.getStore();
    }

    @Override
    public Object createInstance() {
	// The instance is created in the target class and then linked from fromInstance via the
	// association, which is what puts it in the linked view's instance list.
	Object instance = editor.getStore().newInstance(view.toClassId);
	editor.getStore().newLink(view.fromInstance, view.association, instance);
	return instance;
    }

    @Override
    public boolean deleteInstance(Object instance) {
	return editor.deleteInstance(instance);
    }

}
