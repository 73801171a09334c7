package lv.lu.mii.lx.repository;

import java.util.List;

/**
 * The model repository an L0 program runs over. OBJECT, CLASS and ASSOCIATION are the
 * repository's own ids of objects, classes and associations.
 */
public interface ILxModelRepository<OBJECT,CLASS,ASSOCIATION> {

	long getCurrSessionID();

	CLASS getClassByName(String name);

	String getClassName(CLASS clazz);

	/**
	 * True when superClass is subClass itself or one of its superclasses.
	 */
	boolean isSuperClassOf(CLASS subClass, CLASS superClass);

	/**
	 * clazz and all its subclasses.
	 */
	List<CLASS> getAllSubClasses(CLASS clazz);

	List<CLASS> getAllClasses();

	/**
	 * The objects of exactly this class.
	 */
	List<OBJECT> getObjects(CLASS clazz);

	OBJECT createObject(CLASS clazz);

	void deleteObject(OBJECT object);

	boolean existsObject(OBJECT object);

	CLASS getObjectType(OBJECT object);

	/**
	 * null when the class has no association of that name.
	 */
	ASSOCIATION getAssociationByName(CLASS clazz, String associationName);

	void createLink(ASSOCIATION association, OBJECT fromObject, OBJECT toObject);

	void createLinkAfter(ASSOCIATION association, OBJECT fromObject, OBJECT newPartner, OBJECT afterPartner);

	void deleteLink(ASSOCIATION association, OBJECT fromObject, OBJECT toObject);

	boolean existsLink(ASSOCIATION association, OBJECT fromObject, OBJECT toObject);

	List<OBJECT> getPartners(ASSOCIATION association, OBJECT startObject);

	Object getAttributeValue(OBJECT object, String attributeName) throws NoSuchFieldException;

	void setAttributeValue(OBJECT object, String attributeName, Object attributeValue) throws NoSuchFieldException;
}
