/*
 * Reads a stored view by passing the view's class id to the wrapped store reader, both for the
 * class name and for the instance list.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.storedview;

import java.util.List;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataReader;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewReader;

public class StoredViewReader implements ViewReader {
	protected StoredViewDataStructure view;
	StoreDataReader storeReader;
	private Object requester;

	public StoredViewReader(StoredViewDataStructure struct,
			StoreDataReader reader, Object requester) {
		this.view = struct;
		this.storeReader = reader;
		this.requester = requester;
	}

	public String getDescription() {
		String className = storeReader.getClassName(view.classId);
		// With store description repo and class Person, the result is repo::Person.
		return storeReader.getDescription() + "::" + className;
	}

	public Object getContentsClass() {
		return view.classId;
	}

	public List getInstances() {
		// Unlike the linked reader, the list is not narrowed to one source instance; it is
		// whatever the store returns for the class.
		return storeReader.getInstances(view.classId);
	}
	
	public DataAPIReader getReaderStore() {
		return storeReader;
	}

    public DataStructure getDataStructure() {
	return  view;
    }
}
