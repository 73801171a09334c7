/*
 * Editing handle that adds nothing to DataReader, so it names its structure too.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

public interface DataEditor extends DataReader {
}
