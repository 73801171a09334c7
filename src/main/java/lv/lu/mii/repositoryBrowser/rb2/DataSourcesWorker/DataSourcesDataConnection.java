/*
 * Connection data that ties one SourceData to a provider part and a user part. Both constructors
 * fill the inherited role fields with the provider and user role strings. The getters cast the
 * inherited holder and user to this protocol's part types.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataManagerConnection;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

/**
 * this connection describes data connection to some data source. 
 *
 */
public class DataSourcesDataConnection extends DataManagerConnection {
	
	public static final String DATA_PROVIDER_ROLE = "repositoryBrowser2.SourcesData.provider";
	public static final String DATA_USER_ROLE = "repositoryBrowser2.SourcesData.user";
	
	public DataSourcesDataConnection() {
		HOLDER_ROLE = DATA_PROVIDER_ROLE;
		USER_ROLE = DATA_USER_ROLE;
		roleList = new String[] {DATA_PROVIDER_ROLE, DATA_USER_ROLE}; 
	}
	
	/**
	 * The provider reads dataSource when the connection is finalized, so the no-argument
	 * constructor leaves it null until the field is assigned.
	 */
	public DataSourcesDataConnection(SourceData dSource) {
		HOLDER_ROLE = DATA_PROVIDER_ROLE;
		USER_ROLE = DATA_USER_ROLE;
		roleList = new String[] {DATA_PROVIDER_ROLE, DATA_USER_ROLE}; 
		dataSource = dSource;
	}
	
	public SourceData dataSource;
	
	public DataSourcesDataHolderPart getHolder() {
		return (DataSourcesDataHolderPart) holder;
	}
	
	public DataSourcesDataUserPart getUser() {
		return (DataSourcesDataUserPart) user;
	}

}
