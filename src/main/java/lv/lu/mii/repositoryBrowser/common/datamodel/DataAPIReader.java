/*
 * Read-only view of a model store made of classes, attributes, associations, instances and links.
 * Every id is an opaque Object that is only meaningful to the store that returned it and must be
 * passed back to the same store. The URI methods and the matching lookups, such as
 * getInstanceFromURI and getAssociationFromURI, turn ids into strings and back.
 */
package lv.lu.mii.repositoryBrowser.common.datamodel;

import java.util.List;

/** Generic API for classes and objects.
 */
public interface DataAPIReader {
	
	/**
	 * Type codes that getAttributeType can return for an attribute.
	 */
	String TYPE_INTEGER = "integer";
	String TYPE_STRING = "string";
	String TYPE_REAL = "real";

	String getDescription();
	
	List getClassList();
	
	Object findClass(String className);

	String getClassName(Object classId);
	
	String getClassURI(Object classId);
	
	boolean isClassValid(Object classId);
	
	List getClassAttributes(Object classId);
	
	List getClassAssociations(Object classId);
	
	String getAttributeName(Object atrId);

	String getAttributeURI(Object atrId);
	
	Object getAttributeType(Object atrId);
	
	String getAssociationName(Object assocId);
	
	String getAssociationURI(Object assocId);
	
	Object getAssociationInverse(Object assocId);
	
	/**
	 * Gives the class that instances linked through the association must belong to.
	 */
	Object getAssociationTargetClass(Object association);
	
	Object getAssociationFromURI(Object fromClassId, String assocURI);

	List getInstances(Object classId);
	
	String getInstanceURI(Object instanceId);
	
	String getInstanceLocalID(Object inst);
	
	Object getInstanceClass(Object inst);
	
	boolean isInstanceOf(Object instance, Object subclass);
	
	boolean isInstanceValid(Object instanceId);
	
	boolean isAssociationValid(Object associationId);
	
	Object getInstanceFromURI(String instanceURI);
	
	List getLinkList(Object instanceId, Object assocId);
	
	Object getFirstLink(Object instanceId, Object assocId);
	
	Object getLinkSource(Object linkId);
	
	Object getLinkTarget(Object linkId);
	
	Object getLinkAssoc(Object linkId);
	
	List getLinkedInstanceList(Object instanceId, Object assocId);
	
	Object getAttributeValue(Object instanceId, Object attrId);
}
