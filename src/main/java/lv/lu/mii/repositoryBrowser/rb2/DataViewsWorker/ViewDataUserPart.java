package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataUserPart;

/**
 * Connection part that uses view data provided by the data views worker.
 */
public interface ViewDataUserPart extends DataUserPart {
}
