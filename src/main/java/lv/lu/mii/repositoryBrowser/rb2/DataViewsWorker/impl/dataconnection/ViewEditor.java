package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPI;

/**
 * Specialized data editor which has access to storage for editing.
 */
public interface ViewEditor extends ViewReader, DataEditor {
    /**
     * Extends ViewReader, so an edit session can also read the description, contents class and
     * instances.
     */
    DataAPI getStore();

    Object createInstance();

    boolean deleteInstance(Object instance);
}
