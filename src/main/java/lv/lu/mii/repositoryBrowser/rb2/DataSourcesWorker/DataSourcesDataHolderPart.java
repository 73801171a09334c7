/*
 * Marker type for the provider side of a data-source connection; it adds nothing to
 * DataHolderPart.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.DataHolderPart;

public interface DataSourcesDataHolderPart extends DataHolderPart {
}
