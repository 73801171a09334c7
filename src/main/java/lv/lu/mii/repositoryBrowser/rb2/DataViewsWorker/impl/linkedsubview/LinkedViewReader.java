/*
 * Reads a linked view by asking the source view's reader store for the instances linked from the
 * view's fromInstance along its association. Names and handles come from the fields the view
 * filled in during init.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.linkedsubview;

import java.util.List;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewReader;

public class LinkedViewReader implements ViewReader {

    protected LinkedViewDataStructure view;
    ViewReader reader;
    private Object requester;

    public LinkedViewReader(LinkedViewDataStructure struct, ViewReader reader, Object requester) {
	this.view = struct;
	this.reader = reader;
	this.requester = requester;
    }

    @Override
    public String getDescription() {
	String className = reader.getReaderStore().getClassName(view.toClassId);
	// For instance name a1, association owns and target class Car, the result is a1->owns(Car).
	return view.fromInstanceName + "->" + view.associationName + "(" + className + ")";
    }

    @Override
    public Object getContentsClass() {
	return view.toClassId;
    }

    @Override
    public List getInstances() {
	return reader.getReaderStore().getLinkedInstanceList(view.fromInstance, view.association);
    }

    @Override
    public DataAPIReader getReaderStore() {
	return reader.getReaderStore();
    }

    @Override
    public DataStructure getDataStructure() {
	return view;
    }
}
