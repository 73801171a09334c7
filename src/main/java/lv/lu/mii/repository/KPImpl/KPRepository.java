package lv.lu.mii.repository.KPImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import lv.lu.mii.repository.Repository;

public class KPRepository implements Repository {

  private static final String DATE_FORMAT 
    = "yyyy.MM.dd HH:mm:ss";

  /**
   * The object that implements all the JNI (Java Native Interface)
   */
  private KPRepositoryJNI rep;

  /**
   * True if there is a connection to an open repository
   */
  private boolean repositoryOpen;

  /**
   * When a repository is open, this variable holds the folder where the
   * repository resides. The value of this variable is otherwise undefined.
   */
  private String location;

  /**
   * When this variable is set, the KPRepository object prints out a lot of
   * debug information.
   */
  private boolean debugOn;

  /**
   * To be used in the creation of Java objects for accessing KPRepository
   */
  public KPRepository() {
    this(false);
  }

  /**
   * To be used in the creation of Java objects for accessing KPRepository
   * 
   * @param debugMode
   */
  public KPRepository(boolean debugMode) {
    setDebug(debugMode);

    if (debugMode)
      debug("Constructing the repository.");
    
    rep = new KPRepositoryJNI();
  }

  /**
   * This method creates a new, completely empty KPRepository in the given
   * folder location.
   * 
   * @param location
   * @throws IOException
   */
  public static void createRepository(String location)
      throws IOException {
    FileOutputStream fos
      = new FileOutputStream(location + "/metamodel.xml");
    OutputStreamWriter osw = new OutputStreamWriter(fos);
    osw.write("<?xml version=\"1.0\"?>\n");
    osw.write("<ECT_Metamodel Time=\""
        + new SimpleDateFormat(DATE_FORMAT).format(new Date())
        + " U\">\n");
    osw.write("</ECT_Metamodel>\n");
    osw.close();
    fos.close();
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#areAssociated(long, long, long)
   */
  public boolean areAssociated(long linkTypeId, long objectTypeId1,
      long objectTypeId2) {

    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("areAssociated");

    synchronized (rep) {
      return (rep.alreadyConnected(linkTypeId, 
          objectTypeId1, objectTypeId2) == 1);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#associateObjects(long, long, long)
   */
  public int associateObjects(long linkTypeId, long objectTypeId1,
      long objectTypeId2) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }

    if (debugOn) debug("associateObjects " 
        + getClassShortName(getObjectClassId(objectTypeId1))
        + ":" + objectTypeId1 + "." + getAssociationName(linkTypeId)
        + " = " 
        + getClassShortName(getObjectClassId(objectTypeId2))
        + ":" + objectTypeId2);
    
    synchronized (rep) {
      return rep.createLink(linkTypeId, 
          objectTypeId1, objectTypeId2);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#attachClassAttribute(long, long)
   */
  public int attachClassAttribute(long objectTypeId, long propertyTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("attachClassAttribute");

    synchronized (rep) {
      return rep.addPropertyType(objectTypeId, 
          propertyTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#closeRepository()
   */
  public void closeRepository() {
    if (!repositoryOpen) {
      return;
    }
    if (debugOn) debug("closeRepository");

    // saving repository
    rep.saveRequest(12);
    rep.disconnectRepository4();
    repositoryOpen = false;
    location = null;
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createAssociation(java.lang.String, java.lang.String, long, char, char, long, char, char)
   */
  public long createAssociation(String linkTypeName,
      String linkTypeInverseName, long objectTypeId1, char fromCardinality,
      char fromRole, long objectTypeId2, char toCardinality,
      char toRole) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("createAssociation(name, inverseName, classId1, cardinality1, role1, classId2, cardinality2, role2)");

    synchronized (rep) {
      return rep.createLinkType1(linkTypeName, "", linkTypeInverseName, 
          objectTypeId1, fromCardinality, fromRole, objectTypeId2, toCardinality, toRole, 
          "", "", "", (char) 0);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createAssociation(java.lang.String, java.lang.String, long, char, long, char)
   */
  public long createAssociation(String linkTypeName,
      String linkTypeInverseName, long objectTypeId1, char fromCardinality,
      long objectTypeId2, char toCardinality) {

    return createAssociation(linkTypeName, "", linkTypeInverseName, 
        objectTypeId1, fromCardinality, objectTypeId2, toCardinality);
  }
  
  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createAssociation(java.lang.String, java.lang.String, java.lang.String, long, char, char, long, char, char)
   */
  public long createAssociation(
      String name, String nameOnInverse, String description,
      long classIdA, char cardA, char roleA,
      long classIdB, char cardB, char roleB) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("createAssociation(name, inverseName, description, classId1, cardinality1, role1, classId2, cardinality2, role2)");

    synchronized (rep) {
      return rep.createLinkType1(name, description, 
          nameOnInverse, classIdA, cardA, roleA, classIdB, cardB, roleB, 
          "", "", "", (char) 0);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createAssociation(java.lang.String, java.lang.String, java.lang.String, long, char, long, char)
   */
  public long createAssociation(String linkTypeName,
      String associationDescription, String linkTypeInverseName,
      long objectTypeId1, char fromCardinality, long objectTypeId2,
      char toCardinality) {
    
    return createAssociation(
        linkTypeName, linkTypeInverseName, associationDescription, 
        objectTypeId1, fromCardinality, '\u0004', 
        objectTypeId2, toCardinality, '\u0004');
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createAttribute(java.lang.String, char)
   */
  public long createAttribute(String attributeName, char type) {
    return createAttribute(attributeName, "", "", type);
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createAttribute(java.lang.String, java.lang.String, java.lang.String, char)
   */
  public long createAttribute(String propertyTypeName,
      String propertyTypeDescription, String propertyTypeDefaultValue,
      char propertyTypeBaseType) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("createAttribute");

    synchronized (rep) {
      return rep.createPropertyType(propertyTypeName, 
          propertyTypeDescription, propertyTypeBaseType
          , (char) 1,
          propertyTypeDefaultValue, "");
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createClass(long, java.lang.String)
   */
  public long createClass(long parentObjectTypeId, String objectTypeName) {
    return createClass(parentObjectTypeId, objectTypeName, "");
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createClass(long, java.lang.String, java.lang.String)
   */
  public long createClass(long parentObjectTypeId, String objectTypeName,
      String objectTypeDecription) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("createClass");

    synchronized (rep) {
      return rep.createObjectType1(parentObjectTypeId, objectTypeName, objectTypeDecription
          , ""
          , ""
          , (char) 0
          , ""
          , 0L,
          (char) 0);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createClass(java.lang.String)
   */
  public long createClass(String objectTypeName) {
    return createClass(0L, objectTypeName, "");
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createEnumerationLiteral(long, java.lang.String, int)
   */
  public int createEnumerationLiteral(long objectTypeId,
      String enumerationLiteral, int enumerationValue) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("createEnumerationLiteral");

    synchronized (rep) {
      return rep.setEnum(objectTypeId, enumerationLiteral, enumerationValue);
    }
  }

  /**
   * Creates a new object in the repository of the given type.
   * 
   * @param objectTypeId type of the new object
   * @return id of the newly created object
   */
  public long createObject(long objectTypeId) {

    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    
    if (debugOn) debug("createObject");


    synchronized (rep) {
      long objectId = rep.createObject(objectTypeId);

      if (debugOn) debug("created " 
          + getClassShortName(objectTypeId)
          + " (" + objectId + ")");

      return objectId;
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createPackage(java.lang.String)
   */
  public long createPackage(String packageName) {
    return createPackage(packageName, "");
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#createPackage(java.lang.String, java.lang.String)
   */
  public long createPackage(String packageName,
      String packageDescription) {

    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("createPackage");


    synchronized (rep) {
      return rep.createPackage(packageName, 
          packageDescription, (char) 0);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#deleteAssociation(long, long)
   */
  public int deleteAssociation(long linkTypeId, long object1) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    
    if (debugOn) debug("deleteAssociation " 
        + getClassShortName(getObjectClassId(object1))
        + ":" + object1 + "."
        + getAssociationName(linkTypeId));
    
    synchronized (rep) {
      return rep.deleteLinkB(linkTypeId, object1);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#deleteAssociation(long, long, long)
   */
  public int deleteAssociation(long linkTypeId, long object1, long object2) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    
    if (debugOn) debug("deleteAssociation " 
        + getClassShortName(getObjectClassId(object1))
        + ":" + object1 + "."
        + getAssociationName(linkTypeId)
        + "->"
        + getClassShortName(getObjectClassId(object2))
        + ":" + object2);
    
    synchronized (rep) {
      return rep.deleteLink(linkTypeId, object1, object2);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#deleteObjectHard(long)
   */
  public int deleteObjectHard(long objectId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    
    if (debugOn) debug("deleteObjectHard " 
        + getClassShortName(getObjectClassId(objectId))
        + ":" + objectId);
    
    synchronized (rep) {
      return rep.deleteObjectHard(objectId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#deleteProperty(long, long)
   */
  public int deleteProperty(long objectId, long propertyTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    
    if (debugOn) debug("deleteProperty " 
        + getClassShortName(getObjectClassId(objectId))
        + ":" + objectId + "."
        + getAttributeName(propertyTypeId));
    
    synchronized (rep) {
      return rep.deleteProperty(objectId, propertyTypeId);
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
    if (obj == null) 
      return false;
    if ((!repositoryOpen) || (!(obj instanceof KPRepository))) {
      return false;
    }
    return (location.equals(((KPRepository) obj).getLocation()));
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#executeTransformation()
   */
  public void executeTransformation() {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("executeTransformation ()");


    synchronized (rep) {
      rep.executeTransformation();
    }
  }

  /**
   * Execute a transformation located in the given DLL.
   * @param dllName
   */
  public void executeTransformation(String dllName) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("executeTransformation (dllName)");


    synchronized (rep) {
      rep.executeTransformation(dllName);
    }
  }

  /**
   * Execute the given function of a transformation DLL.
   * @param dllName
   * @param functionName
   */
  public void executeTransformation(String dllName, String functionName) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("executeTransformation (dllName, functionName)");

    
    synchronized (rep) {
      rep.executeTransformation(dllName, functionName);
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#finalize()
   */
  public void finalize() {
    try {
      super.finalize();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    if (repositoryOpen) {
      closeRepository();
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociatedObject(long, long)
   */
  public long getAssociatedObject(long objectId, long linkTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociatedObject");


    synchronized (rep) {
      return rep.getLinkedObjectId(objectId, linkTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociatedObjectCount(long, long)
   */
  public int getAssociatedObjectCount(long objectId, long linkTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociatedObjectCount");


    synchronized (rep) {
      return rep.getLinkedObjectNum(objectId, linkTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociatedObjectIdByIndex(long, long, int)
   */
  public long getAssociatedObjectIdByIndex(long objectId, long linkTypeId,
      int index) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociatedObjectIdByIndex");


    synchronized (rep) {
      return rep.getLinkedObjectIdByIndex(objectId, linkTypeId, index);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociationCardinality(long)
   */
  public char getAssociationCardinality(long linkTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociationCardinality");


    synchronized (rep) {
      return rep.getLinkTypeCardinality(linkTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociationIdByName(long, java.lang.String)
   */
  public long getAssociationIdByName(long objectTypeId,
      String linkTypeName) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociationIdByName for class ID <" 
        + objectTypeId + ">; name <" + linkTypeName + ">");

    synchronized (rep) {
      return rep.getLinkTypeIdByName(objectTypeId, linkTypeName);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociationIdList(long)
   */
  public long[] getAssociationIdList(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociationIdList");



    synchronized (rep) {
      return rep.getLinkTypeIdList(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociationName(long)
   */
  public String getAssociationName(long linkTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociationName");


    synchronized (rep) {
      return rep.getTypeName(linkTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociationRole(long)
   */
  public char getAssociationRole(long linkTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociationRole");


    synchronized (rep) {
      return rep.getLinkTypeRole(linkTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAssociationTargetClassId(long)
   */
  public long getAssociationTargetClassId(long linkTypeId) {
    
    if(!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAssociationTargetClassId");


    synchronized (rep) {
      return rep.getLinkTypeSideObjectTypeId(linkTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAttributeIdByName(long, java.lang.String)
   */
  public long getAttributeIdByName(long objectTypeId, String propertyTypeName) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAttributeIdByName for class ID <" 
        + objectTypeId + ">; name <" + propertyTypeName + ">");

    synchronized (rep) {
      return rep.getPropertyTypeIdByName(objectTypeId, propertyTypeName);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAttributeIdList(long)
   */
  public long[] getAttributeIdList(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAttributeIdList");


    synchronized (rep) {
      return rep.getPropertyTypeIdList(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAttributeName(long)
   */
  public String getAttributeName(long propertyTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAttributeName");


    synchronized (rep) {
      return rep.getTypeName(propertyTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getAttributeType(long)
   */
  public char getAttributeType(long propertyTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getAttributeType");


    synchronized (rep) {
      return rep.getPropertyBaseType(propertyTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getClassIdByName(java.lang.String)
   */
  public long getClassIdByName(String className) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getClassIdByName");


    synchronized (rep) {
      return rep.getObjectTypeIdByName(className);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getClassIdList()
   */
  public long[] getClassIdList() {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getClassIdList");


    synchronized (rep) {
      return rep.getObjectTypeIdList();
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getClassName(long)
   */
  public String getClassName(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getClassName for class ID <" 
        + objectTypeId + ">");


    synchronized (rep) {
      return rep.getTypeName(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getClassShortName(long)
   */
  public String getClassShortName(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getClassShortName");


    synchronized (rep) {
      return rep.getShortTypeName(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getEnumerationLiteralByIndex(long, int)
   */
  public String getEnumerationLiteralByIndex(long objectTypeId, int index) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getEnumerationLiteralByIndex");


    synchronized (rep) {
      return rep.getEnumNameByIndex(objectTypeId, index);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getEnumerationLiteralCount(long)
   */
  public int getEnumerationLiteralCount(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getEnumerationLiteralCount");


    synchronized (rep) {
      return rep.getEnumNameNum(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getEnumerationValueByLiteral(long, java.lang.String)
   */
  public int getEnumerationValueByLiteral(long objectTypeId,
      String enumerationLiteral) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getEnumerationValueByLiteral");

    synchronized (rep) {
      return rep.getEnumValueByName(objectTypeId, enumerationLiteral);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getExtendsClassId(long)
   */
  public long getExtendsClassId(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getExtendsClassId");


    synchronized (rep) {
      return rep.getExtendsId(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getInverseAssociationId(long)
   */
  public long getInverseAssociationId(long linkTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getInverseAssociationId");


    synchronized (rep) {
      return rep.getInverseLinkTypeId(linkTypeId);
    }
  }

  /**
   * Retrieve the repository folder location
   * 
   * @return
   */
  public String getLocation() {
    return location;
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getObjectClassId(long)
   */
  public long getObjectClassId(long objectId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getObjectClassId");


    synchronized (rep) {
      return rep.getObjectTypeId(objectId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getObjectCount(long)
   */
  public long getObjectCount(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getObjectCount");


    synchronized (rep) {
      return rep.getObjectNum(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getObjectIdByIndex(long, int)
   */
  public long getObjectIdByIndex(long classId, int i) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getObjectIdByIndex for class ID <" 
        + classId + ">; index <" + i + ">");


    synchronized (rep) {
      return rep.getObjectIdByIndex(classId, i);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getPackageId(long)
   */
  public long getPackageId(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getPackageId");


    synchronized (rep) {
      return rep.getPackageId(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getPackageIdByName(java.lang.String)
   */
  public long getPackageIdByName(String packageName) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getPackageIdByName");


    synchronized (rep) {
      return rep.getPackageIdByName(packageName);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getPackageName(long)
   */
  public String getPackageName(long objectTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getPackageName for class ID <" 
        + objectTypeId + ">");


    synchronized (rep) {
      return rep.getPackageName(objectTypeId);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#getPropertyValue(long, long)
   */
  public String getPropertyValue(long objectId, long propertyTypeId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getPropertyValue");

    synchronized (rep) {
      return rep.getPropertyValue(objectId, propertyTypeId);
    }
  }

  /**
   * Retrieve id's of all deleted objects
   * 
   * @return
   */
  public long[] getTransformationDeletions() {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("getTransformationDeletions");

    synchronized (rep) {
      return rep.getTransformationDeletions();
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    return location == null ? 0 : location.hashCode();
  }

  /**
   * Query whether a given repository is open for work
   * 
   * @return
   */
  public boolean isOpen() {
    return repositoryOpen;
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#objectExists(long)
   */
  public boolean objectExists(long objectId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("objectExists");


    synchronized (rep) {
      return (rep.objectExists(objectId) == 1);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#openRepository(java.lang.String)
   */
  public void openRepository(String repositoryReference) {
    if (debugOn) 
      debug("openRepository");

    this.rep.connectRepository4(repositoryReference);
    this.repositoryOpen = true;
    this.location = repositoryReference;
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#saveRepository()
   */
  public void saveRepository() {
    if (repositoryOpen) {
      if (debugOn) debug("saveRepository");
      rep.saveRequest(8);
    }
  }

  /**
   * Set debug mode on or off
   * 
   * @param debugOn
   */
  public void setDebug(boolean debugOn) {
    this.debugOn = debugOn;
  }

  /**
   * Add new property to object
   * 
   * @param objectId
   * @param propertyTypeId
   * @param propertyValue
   * @return
   * 
   * @see lv.lu.mii.repository.KPImpl.KPRepositoryJNI
   */
  public long setObjectAttribute(long objectId, long propertyTypeId,
      String propertyValue) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    
    if (debugOn) debug("setObjectAttribute " 
        + getClassShortName(getObjectClassId(objectId))
        + ":" + objectId + "."
        + getAttributeName(propertyTypeId)
        + " = "
        + propertyValue);
    
    synchronized (rep) {
      return rep.addProperty(objectId, 
          propertyTypeId, propertyValue);
    }
  }

  /* (non-Javadoc)
   * @see lv.lu.mii.repository.Repository#setPackage(long, long)
   */
  public int setPackage(long objectTypeId, long packageId) {
    
    if (!repositoryOpen) {
      throw new RepositoryNotOpenException();
    }
    if (debugOn) debug("setPackage");


    synchronized (rep) {
      return rep.setPackage(objectTypeId, packageId);
    }
  }

  private void debug(String msg) {
    System.out.println(">REP.OP.> " + msg);
  }
}
