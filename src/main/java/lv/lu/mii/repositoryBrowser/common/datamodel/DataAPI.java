/*
 * Adds writing to DataAPIReader. Capability flags tell a caller which kinds of change a store
 * accepts, and the other methods create and delete instances, set attribute values, and create,
 * retarget or remove links. Ids are plain Objects whose meaning each store defines.
 */
package lv.lu.mii.repositoryBrowser.common.datamodel;

/**
 * Extended read/write API for model storages
 * 
 */
public interface DataAPI extends DataAPIReader {
	
	
	boolean canWrite();
	boolean canChangeClasses();
	boolean canChangeAssociations();
	boolean canChangeAttributes();
	Object newInstance(Object classId);
	boolean deleteInstance(Object instanceId);
	void setAttributeValue(Object instanceId, Object attrId, Object value);
	Object newLink(Object instanceId, Object assocId, Object valueId);
	Object setAssocValue(Object instanceId, Object assocId, Object valueId);
	boolean removeLink(Object linkId);
	Object setLinkTarget(Object linkId, Object valueId);	
}
