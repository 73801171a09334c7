package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataUserPart;

/**
 * User side of a data source connection, with one extra callback for when the source is deleted.
 */
public interface DataSourcesDataUserPart extends DataUserPart {
	
	/**
	 * called when data manager is sure, that this data source is not in use anymore and
	 * it is impossible to create connection to it
	 */
	public void dataSourceDeleted();
}
