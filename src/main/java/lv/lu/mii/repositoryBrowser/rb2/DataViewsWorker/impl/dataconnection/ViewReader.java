package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection;

import java.util.List;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;

/**
 * Specialized data reader which has access to storage directly.
 */
public interface ViewReader extends DataReader {
    String getDescription();

    Object getContentsClass();

    List getInstances();

    /**
     * Gives direct read access to the store behind the view, alongside the view-level values
     * above.
     */
    DataAPIReader getReaderStore();
}
