/*
 * Holds a connection to a data source and hands out one shared stored view per class of that
 * source. finalizeConnection supplies the holder, so it must run before getStoredView. The change,
 * deletion and connection callbacks do nothing.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.storedview;

import java.util.HashMap;
import java.util.Map;

import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataHolderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesDataUserPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataReader;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.DataViewsManager;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

public class DataStoreConnection implements DataSourcesDataUserPart {
	
	private Map classViewMap;
	private DataViewsManager manager;
	private DataSourcesDataHolderPart holder;
	

	public DataStoreConnection(DataViewsManager manager) {
		this.manager = manager;
		classViewMap = new HashMap();
	}

	/**
	 * Looks up the class by name inside a read on the holder, then returns the cached view for
	 * that class or creates and caches a new one. The source argument is used only on creation, so
	 * a later call for the same class gets back the view built with the first source.
	 */
	public StoredViewDataStructure getStoredView(SourceData source,
			String className) {
		StoreDataReader reader = (StoreDataReader) holder.read(this);
		Object classId = reader.findClass(className);
		
		StoredViewDataStructure view = (StoredViewDataStructure)classViewMap.get(classId);
		if(view == null) {
			view = new StoredViewDataStructure(source, holder, classId);
			classViewMap.put(classId, view);
		}
		
		holder.finishRead(reader);
		return view;
	}
	
	public void releaseStoredView(StoredViewDataStructure view) {
		Object classId = view.getContentsClass();
		// Only a view whose class is still cached is destroyed and removed, so releasing the same
		// view a second time does nothing.
		if(classViewMap.containsKey(classId)) {
			view.destroy();
			classViewMap.remove(classId);
		}
	}

	public void dataChanged(DataChangeEvent event) {
	}

	public void dataSourceDeleted() {
	}

	public IPCProcess getOwner() {
		return manager.getWorker();
	}

	public boolean finalizeConnection(IPCConnectionData data) {
		DataSourcesDataConnection con = (DataSourcesDataConnection) data;
		holder = con.getHolder(); 
		return true;
	}

	public void connectionMade() {
	}

	public void connectionCanceled() {
	}

	public void connectionClosing() {
	}

	public void saveLocalChanges(DataStructure source) {
		// empty

	}
}
