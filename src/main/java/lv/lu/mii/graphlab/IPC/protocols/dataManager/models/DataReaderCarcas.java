/*
 * Empty abstract base for readers; subclasses still implement getDataStructure.
 */
package lv.lu.mii.graphlab.IPC.protocols.dataManager.models;

public abstract class DataReaderCarcas implements DataReader {
}
