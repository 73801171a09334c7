package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;
import lv.lu.mii.repositoryBrowser.common.stores.CSVDataStore;
import lv.lu.mii.repositoryBrowser.common.stores.EMFDataStore;
import lv.lu.mii.repositoryBrowser.common.stores.GralabDataStore;
import lv.lu.mii.repositoryBrowser.common.stores.KPRepDataStore;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.DataProviderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.StoreDataStructure;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentChangeEvent;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

/**
 * 
 * this one is responsible to check, that all connections have its own storage access class.
 *
 */
public class DataSourcesManager implements DataChangeListener{
	
	/**
	 * Each source has at most one SourceState. All users of that source share its storage and
	 * structure.
	 */
	private Map sourceDataMap; //Map SourceData -> SourceState 
	public RB2Document document = null;
	
	public DataSourcesManager() {
		sourceDataMap = new HashMap();
	}
	
	 /**
	  * Every open storage of the old document is closed and its users are disconnected before the
	  * new document is attached. A null document only detaches.
	  */
	 public void setDocument(RB2Document doc){		//Complete clean up
		
		if(document != null){													//if document was related to DataSourceManager earlier
			document.removeChangeListener(this);								//remove listener
		
			// The keys are copied, because the last user of a source to disconnect closes its
			// storage and removes it from the map.
			for (Iterator iterator = new ArrayList(sourceDataMap.keySet()).iterator(); iterator.hasNext();){  //emptying the map
				SourceData source = (SourceData) iterator.next();
				SourceState state=(SourceState) sourceDataMap.get(source);
				sourceDeleted(state);
			}
			sourceDataMap.clear();															
		}
		document = doc;
		if(document != null){													//if document is related to DataSourceManager
			document.addChangeListener(this);									//add listener
		}

	 }



	/**
	 * The manager is registered only on the document, so the event is expected to be an
	 * RB2DocumentChangeEvent.
	 */
	public void dataChanged(DataChangeEvent e) {							//implementation of DataChangeEvents
		RB2DocumentChangeEvent changeRB2 = (RB2DocumentChangeEvent) e;
		
		if(changeRB2.dataSourcesChanged()) { 							//drop removed sources and disconnect their users
			for(Iterator iterator=changeRB2.removedSources.iterator(); iterator.hasNext();){
				SourceData sourcedata =(SourceData) iterator.next();
				// The last user to disconnect removes the entry, so a later registerSourceUser for
				// this source opens a new storage. Sources never registered give null and are skipped.
				SourceState state = (SourceState) sourceDataMap.get(sourcedata);
				if(state != null){
					sourceDeleted(state);
				}	
			}	
		}	
	}
	
	/**
	 * Each user is told to disconnect. Disconnecting unregisters it, and unregisterSourceUser closes
	 * the storage when the last one leaves.
	 */
	private void sourceDeleted(SourceState state) {
		for (Iterator iterator = new ArrayList(state.users).iterator(); iterator.hasNext();) {							//interrupt all connections
			DataProviderPart user = (DataProviderPart) iterator.next();
			user.disconnectOnSourceDeleted();
		}
	}

	public static class SourceState {
		public List users;
		public DataAPITransactions storage;
		public StoreDataStructure structure;
	}

	public void saveLocalChanges(DataStructure data) {
		if(data == document) { 
			return;
		}
	}
	
	// this one creates or returns data structure from data store for the same datasource
	public StoreDataStructure registerSourceUser(SourceData source, DataProviderPart user) {
		SourceState data = (SourceState) sourceDataMap.get(source);
		if (data == null) {
			data=new SourceState();
			data.users = new ArrayList();
			data.storage = initializeStorage(source);		
			if (data.storage == null) return null;				//a failed open refuses the connection
			data.structure = new StoreDataStructure(data.storage);
			sourceDataMap.put(source, data);						//connects the source to its data storage
			
		}
	
		data.users.add(user);
		return data.structure;
	}
	
	//this one ends connection to data source for an user
	public void unregisterSourceUser(SourceData source, DataProviderPart user) {
		SourceState data = (SourceState) sourceDataMap.get(source);
		if(data == null || !data.users.remove(user)) {
			throw new IllegalArgumentException("Not registered");
		}
		// When the last user leaves, the storage is closed inside an edit session and the source
		// is dropped from the map.
		if(data.users.size() == 0) {
			DataEditor ed = data.structure.edit(this);
			closeStorage(data.storage);
			data.structure.finishEdit(ed);			
			data.storage = null;
			data.structure = null;
			sourceDataMap.remove(source);
		}
	}
	
	
	
	
//	methods for getting access to different servers
	
	private DataAPITransactions initializeStorage(SourceData source) {
		RB2DocumentReader reader = (RB2DocumentReader) document.read(this);
		DataAPITransactions retVal = null;
		
		// Type 0 uses KPRepDataStore, 1 Gralab, 2 CSV and 3 EMF. Any other value, or a failed
		// open, yields null.
		int type = reader.getSourceType(source);
		String loc = reader.getSourceURL(source);
		String otherLoc = reader.getSourceOtherURL(source);
			
				
		if (type == SourceData.TYPE_MIIREP) {
			try {
				retVal=new KPRepDataStore(new File(loc));
			} catch (FileNotFoundException e) {
				retVal = null;
				e.printStackTrace();
			}	
		}
		else if (type == SourceData.TYPE_GRALAB) {
			try {
				retVal=new GralabDataStore(loc, otherLoc);
			} catch (IOException e) {
				retVal = null;
				e.printStackTrace();
			}	
		}
		else if (type == SourceData.TYPE_EMF) {
			try {
				retVal=new EMFDataStore(loc,otherLoc);
			} catch (IOException e) {
				retVal = null;
				e.printStackTrace();
			}	
		}	
		else if (type == SourceData.TYPE_CSV) {											//csv data store system
			try {
				retVal=new CSVDataStore(loc); 				
			} catch (IOException e) {
				retVal = null;
				e.printStackTrace();
			}
		}
		// The document read session is ended on every path, including failed opens.
		document.finishRead(reader);
		return retVal;
	}
	
	private void closeStorage(DataAPITransactions storage) {
		storage.close();
	}
	
	
}
