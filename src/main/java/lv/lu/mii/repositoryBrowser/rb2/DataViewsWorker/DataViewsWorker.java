package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.UnsupportedRoleException;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.DataViewsManager;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewDataProvider;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

/**
 * Provides views representation of repository browser data
 */
public class DataViewsWorker implements IPCProcess
{
  DataViewsManager manager;

  /**
   * The manager registers itself as a change listener on the document as soon as it is built.
   */
  public DataViewsWorker(RB2Document document, DataSourcesWorker sources)
  {
    manager = new DataViewsManager(this, document, sources);
  }

  /**
   * Returns the sources worker passed to the constructor; stored views open their data connections
   * against it.
   */
  public DataSourcesWorker getStorage()
  {
    return manager.storage;
  }

  /**
   * Creates a single end connection capable of fulfilling a specified role.
   * @param role role of the connection to create
   * @return new connection part which can fulfill specified role
   * @throws UnsupportedRoleException if the requested role is not supported
   */
  public IPCConnectionPart createConnectionPart(String role) throws UnsupportedRoleException
  {
    // Only the provider role is accepted. Every new part shares this worker's single manager, so
    // view state is shared across connections.
    if (ViewDataConnection.DATA_PROVIDER_ROLE.equals(role))
    {
      return new ViewDataProvider(this, manager);
    }
    // if no known role
    throw new UnsupportedRoleException(role);
  }
}
