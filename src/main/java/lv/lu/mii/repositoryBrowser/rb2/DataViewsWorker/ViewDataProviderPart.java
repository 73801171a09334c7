package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataHolderPart;

/**
 * Connection part on the data views worker side that holds and provides view data.
 */
public interface ViewDataProviderPart extends DataHolderPart {
}
