/*
 * Declares the operations of a repository addressed by long ids: creating and looking up packages,
 * classes, attributes, enumeration literals and associations; attaching attributes to classes; and
 * reading and deleting objects, their attribute values and links. The create calls for packages,
 * classes, attributes and associations return a long id. Most changing calls return an int, and
 * the lookups return ids, names, counts, char codes or strings.
 */
package lv.lu.mii.repository;

/**
 * A repository of classes (object types), their attributes (property types) and
 * associations (link types), and of objects with their attribute values and links.
 * Classes, attributes, associations, packages and objects share one space of ids;
 * a lookup that finds nothing gives -1, and 0 stands for "none" (no superclass,
 * no package). Every call but openRepository, closeRepository and saveRepository
 * needs an open repository.
 */
public interface Repository {

  boolean areAssociated(long linkTypeId, long objectTypeId1, long objectTypeId2);

  int associateObjects(long linkTypeId, long objectTypeId1, long objectTypeId2);

  int attachClassAttribute(long objectTypeId, long propertyTypeId);

  void closeRepository();

  /**
   * Each end has a class id, a char cardinality and a char role. The six-argument overload leaves
   * the roles out, and the nine-argument one adds a description.
   */
  long createAssociation(String linkTypeName,
      String linkTypeInverseName, long objectTypeId1, char fromCardinality,
      char fromRole, long objectTypeId2, char toCardinality,
      char toRole);

  long createAssociation(String linkTypeName,
      String linkTypeInverseName, long objectTypeId1, char fromCardinality,
      long objectTypeId2, char toCardinality);

  long createAssociation(
      String name, String nameOnInverse, String description,
      long classIdA, char cardA, char roleA,
      long classIdB, char cardB, char roleB);

  /**
   * Takes the same arguments as the six-argument overload plus a description. Here the description
   * comes second, before the inverse name, whereas the nine-argument overload puts it third.
   */
  long createAssociation(String linkTypeName,
      String associationDescription, String linkTypeInverseName,
      long objectTypeId1, char fromCardinality, long objectTypeId2,
      char toCardinality);

  long createAttribute(String attributeName, char type);

  /**
   * The default value is passed as a String and the base type as a char, the same way
   * createAttribute(String, char) takes its type.
   */
  long createAttribute(String propertyTypeName,
      String propertyTypeDescription, String propertyTypeDefaultValue,
      char propertyTypeBaseType);

  long createClass(long parentObjectTypeId, String objectTypeName);

  long createClass(long parentObjectTypeId, String objectTypeName, String objectTypeDecription);

  long createClass(String objectTypeName);

  int createEnumerationLiteral(long objectTypeId, String enumerationLiteral, int enumerationValue);

  long createPackage(String packageName);

  long createPackage(String packageName, String packageDescription);

  /**
   * This form names only the object the links start from; the three-argument form below names both
   * ends.
   */
  int deleteAssociation(long linkTypeId, long object1);

  int deleteAssociation(long linkTypeId, long object1, long object2);

  int deleteObjectHard(long objectId);

  int deleteProperty(long objectId, long propertyTypeId);

  void executeTransformation();

  long getAssociatedObject(long objectId, long linkTypeId);

  int getAssociatedObjectCount(long objectId, long linkTypeId);

  /**
   * Its int index matches the int count returned by getAssociatedObjectCount, unlike the object
   * calls, which pair a long count with an int index.
   */
  long getAssociatedObjectIdByIndex(long objectId, long linkTypeId, int index);

  char getAssociationCardinality(long linkTypeId);

  long getAssociationIdByName(long objectTypeId, String linkTypeName);

  long[] getAssociationIdList(long objectTypeId);

  String getAssociationName(long linkTypeId);

  char getAssociationRole(long linkTypeId);

  long getAssociationTargetClassId(long linkTypeId);

  long getAttributeIdByName(long objectTypeId, String propertyTypeName);

  long[] getAttributeIdList(long objectTypeId);

  String getAttributeName(long propertyTypeId);

  char getAttributeType(long propertyTypeId);

  long getClassIdByName(String className);

  long[] getClassIdList();

  String getClassName(long objectTypeId);

  String getClassShortName(long objectTypeId);

  String getEnumerationLiteralByIndex(long objectTypeId, int index);

  int getEnumerationLiteralCount(long objectTypeId);

  int getEnumerationValueByLiteral(long objectTypeId, String enumerationLiteral);

  long getExtendsClassId(long objectTypeId);

  long getInverseAssociationId(long linkTypeId);

  long getObjectClassId(long objectId);

  long getObjectCount(long objectTypeId);

  /**
   * Takes an int index, while getObjectCount returns a long.
   */
  long getObjectIdByIndex(long classId, int i);

  long getPackageId(long objectTypeId);

  long getPackageIdByName(String packageName);

  String getPackageName(long objectTypeId);

  /**
   * The value comes back as a String, whatever char type getAttributeType reports for the
   * attribute.
   */
  String getPropertyValue(long objectId, long propertyTypeId);

  boolean objectExists(long objectId);

  void openRepository(String repositoryReference);

  void saveRepository();

  int setPackage(long objectTypeId, long packageId);
}
