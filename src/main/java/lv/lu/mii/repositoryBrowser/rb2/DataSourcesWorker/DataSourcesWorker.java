/*
 * Process that serves data-source connections. It owns one DataSourcesManager bound to the given
 * document, and gives each provider-role request a new DataProviderPart that shares that manager
 * and the per-source storage it keeps.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.UnsupportedRoleException;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection.DataProviderPart;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

public class DataSourcesWorker implements IPCProcess {
	
	private DataSourcesManager manager = new DataSourcesManager();
	
	public DataSourcesWorker(RB2Document document) {
		manager.setDocument(document);
	}

	public IPCConnectionPart createConnectionPart(String role) throws UnsupportedRoleException {
		if(DataSourcesDataConnection.DATA_PROVIDER_ROLE.equals(role)) {
			return new DataProviderPart(this, manager);
		}
		// Any other role, including the user role or null, is refused with
		// UnsupportedRoleException.
		throw new UnsupportedRoleException(role);
	}
}
