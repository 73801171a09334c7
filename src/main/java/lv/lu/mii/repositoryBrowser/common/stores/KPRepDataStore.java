/*
 * Adapts a KPRepository, opened from a directory path, to the DataAPITransactions interface. The
 * repository works with numeric ids for classes, attributes, associations and instances. A
 * ClientIdMapper turns those ids into client objects and back, but it must be told the object type
 * before each lookup. Results are therefore client objects, and ids are read back with
 * mapper.getId or by casting to LongObject. Edits to both the schema and instance data go straight
 * to the repository and are persisted by save. Reading, moving or removing a single link throws
 * IllegalStateException; association values are changed by associating or deleting per instance
 * and association.
 */
package lv.lu.mii.repositoryBrowser.common.stores;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;
import lv.lu.mii.repository.networkrepository.slave.ClientIdMapper;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.LongObject;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

/**
* Wrapper for KP repository.
*/

public class KPRepDataStore implements DataAPITransactions {

  /**
   * Open repository; set to null by close, after which the store cannot be used.
   */
  private KPRepository repository;

  /**
   * Absolute path of the repository, reused by reload and returned as the description.
   */
  private String path;
  /**
   * Translates between numeric ids and client objects. It holds state: setNewObjectType sets the
   * kind of object that the following getObject calls produce.
   */
  private ClientIdMapper mapper;
  /**
   * Holds MyLink objects so getLink can return the stored link for an equal source, type and
   * target triple.
   */
  private WeakHashMap linkMap;

  public KPRepDataStore(File dataPath) throws FileNotFoundException {
    this.path = dataPath.getAbsolutePath();
    repository = new KPRepository();
    repository.openRepository(path);
    linkMap = new WeakHashMap();
    mapper = new ClientIdMapper();

  }

  /**
   * Both instance data and the schema (classes, associations and attributes) may be changed.
   */
  public boolean canWrite() {
    return true;
  }

  public boolean canChangeClasses() {
    return true;
  }

  public boolean canChangeAssociations() {
    return true;
  }

  public boolean canChangeAttributes() {
    return true;
  }

  public void save() {
    repository.saveRepository();
  }

  /**
   * Reopens the same path without closing first (closing saves), so unsaved changes are lost.
   */
  public void reload() {
    repository.openRepository(path);
  }

  /**
   * Passes the file and function name to the repository's transformation runner.
   */
  public void executeStoredQuery(String file, String function) {
    repository.executeTransformation(file, function);
  }

  /**
   * Closes the repository and clears both caches. repository is then null, so every later call
   * that uses it fails.
   */
  public void close() {
    repository.closeRepository();
    repository = null;
    linkMap.clear();
    mapper.clear();
  }

  /**
   * Each class id from the repository becomes a client class object, in the repository's order.
   */
  public List getClassList() {
    long[] ids = repository.getClassIdList();
    return parseIdList(ids, ClientIdMapper.typeClass);
  }

  /**
   * An id of -1 from the repository becomes null through parseId.
   */
  public Object findClass(String className) {
    long id = repository.getClassIdByName(className);
    return parseId(id, ClientIdMapper.typeClass);
  }

  /**
   * Class objects are LongObject values whose long value is the repository id; other methods get
   * the same id through mapper.getId.
   */
  public String getClassName(Object classObject) {
    long id = ((LongObject)classObject).longValue();
    return repository.getClassName(id);
  }

  /**
   * Classes have no separate URI, so the name serves as one.
   */
  public String getClassURI(Object classId) {
    return getClassName(classId);
  }

  public boolean isClassValid(Object classId) {
    return true; //TODO implement
  }

  public List getClassAttributes(Object sourceClass) {
    long id = mapper.getId(sourceClass);
    long[] atrs = repository.getAttributeIdList(id);
    return parseIdList(atrs, ClientIdMapper.typeAttribute);
  }

  public List getClassAssociations(Object sourceClass) {
    long id = ((LongObject)sourceClass).longValue();
    long[] ass = repository.getAssociationIdList(id);
    return parseIdList(ass, ClientIdMapper.typeAssociation);
  }

  public String getAttributeName(Object attributeObject) {
    long atrId = mapper.getId(attributeObject);
    return repository.getAttributeName(atrId);
  }

  public String getAttributeURI(Object atrId) {
    return getAttributeName(atrId);
  }

  public AttributeType getAttributeType(Object attributeObject) {
    long atrId = mapper.getId(attributeObject);
    // TODO implement
    repository.getAttributeType(atrId);
    return AttributeType.String;
  }

  public String getAssociationName(Object associationObject) {
    long id = mapper.getId(associationObject);
    return repository.getAssociationName(id);
  }

  /**
   * The association name serves as its URI, so getAssociationFromURI looks it up by name within
   * the source class.
   */
  public String getAssociationURI(Object assocId) {
    return getAssociationName(assocId);
  }

  public Object getAssociationInverse(Object associationObject) {
    long id = mapper.getId(associationObject);
    long inverseId = repository.getInverseAssociationId(id);
    return parseId(inverseId, ClientIdMapper.typeAssociation);
  }

  public Object getAssociationTargetClass(Object associationObject) {
    long id = mapper.getId(associationObject);
    long classId = repository.getAssociationTargetClassId(id);
    return parseId(classId, ClientIdMapper.typeClass);
  }

  public Object getAssociationFromURI(Object fromClassId, String assocURI) {
    long assocId = repository.getAssociationIdByName(((LongObject)fromClassId).longValue(), assocURI);
    return parseId(assocId, ClientIdMapper.typeAssociation);
  }

  /**
   * Instances are fetched one by one by index, from 0 to count - 1. The object type is set once
   * before the loop, and no call inside the loop changes it, so every id maps to an instance
   * object.
   */
  public List getInstances(Object classObject) {
    long id = mapper.getId(classObject);
    long count = repository.getObjectCount(id);
    List resut = new ArrayList( (int) count);
    mapper.setNewObjectType(ClientIdMapper.typeInstance);
    for (int index = 0; index < count; index++) {
      resut.add(mapper.getObject(new Long(repository.getObjectIdByIndex(id, index))));
    }
    return resut;
  }

  public String getInstanceURI(Object instanceId) {
    return getInstanceLocalID(instanceId);
  }

  /**
   * An instance is identified by the repository's long id as decimal text; getInstanceFromURI
   * parses it back with Long.parseLong.
   */
  public String getInstanceLocalID(Object instanceId) {
    return Long.toString(((LongObject)instanceId).longValue());
  }

  public List getLinkList(Object instanceId, Object assocId) {
    throw new IllegalStateException("Not implemented");
  }

  /**
   * Asks the repository how many objects are linked through the association, then fetches each one
   * by index and maps it to an instance object.
   */
  public List getLinkedInstanceList(Object instance, Object association) {
    long instanceId = mapper.getId(instance);
    long assocId = mapper.getId(association);
    int count = repository.getAssociatedObjectCount(instanceId, assocId);
    List result = new ArrayList(count);
    mapper.setNewObjectType(ClientIdMapper.typeInstance);
    for (int index = 0; index < count; index++) {
      result.add(mapper.getObject(new Long(repository.getAssociatedObjectIdByIndex(instanceId, assocId, index))));
    }
    return result;
  }

  public Object getFirstLink(Object instanceId, Object assocId) {
    throw new IllegalStateException("Not implemented");
  }

  public Object getLinkSource(Object linkId) {
    throw new IllegalStateException("Not implemented");
  }

  public Object getLinkTarget(Object linkId) {
    throw new IllegalStateException("Not implemented");
  }

  public Object getLinkAssoc(Object linkId) {
    throw new IllegalStateException("Not implemented");
  }

  /**
   * Returns the property value as the repository gives it back, with no conversion.
   */
  public Object getAttributeValue(Object instanceId, Object attributeId) {
    long inst = mapper.getId(instanceId);
    long atr = mapper.getId(attributeId);
    return repository.getPropertyValue(inst, atr);
  }

  /**
   * A class id of -1 yields null.
   */
  public Object getInstanceClass(Object instance) {
    long id = mapper.getId(instance);
    long cl = repository.getObjectClassId(id);
    return parseId(cl, ClientIdMapper.typeClass);
  }

  /**
   * Builds the chain of the instance's class and its superclasses, then tests membership with
   * List.contains. For example, an instance of C, where C extends B and B extends A, is an
   * instance of A, B and C.
   */
  public boolean isInstanceOf(Object instance, Object subclass) {
    Object cl = getInstanceClass(instance);
    List superclasses = getAllSuperclasses(cl);
    return superclasses.contains(subclass);
  }

  /**
   * Validity is whatever the repository's existence check reports for the id.
   */
  public boolean isInstanceValid(Object instanceId) {
    long id = mapper.getId(instanceId);
    return repository.objectExists(id);
  }

  public boolean isAssociationValid(Object associationId) {
    return true; //TODO implement
  }

  public Object getInstanceFromURI(String instanceURI) {
    long instanceId = Long.parseLong(instanceURI);
    return parseId(instanceId, ClientIdMapper.typeInstance);
  }

  /**
   * Creates the object in the repository and returns its client object; an id of -1 would give
   * null.
   */
  public Object newInstance(Object classObject) {
    long classId = mapper.getId(classObject);
    long instanceId = repository.createObject(classId);
    return parseId(instanceId, ClientIdMapper.typeInstance);
  }

  /**
   * Reports success when deleteObjectHard returns a nonzero value.
   */
  public boolean deleteInstance(Object instanceObject) {
    long instanceId = mapper.getId(instanceObject);
    return repository.deleteObjectHard(instanceId) != 0;
  }

  /**
   * Each value is stored as text through toString, so numbers and booleans reach the repository as
   * strings; a null value throws NullPointerException.
   */
  public void setAttributeValue(Object instanceObject, Object attributeObject, Object value) {
    long instanceId = mapper.getId(instanceObject);
    long attrId = mapper.getId(attributeObject);
    repository.setObjectAttribute(instanceId, attrId, value.toString());

  }

  /**
   * Links are not objects in this store: the association is recorded in the repository and null is
   * returned as the link id.
   */
  public Object newLink(Object instanceId, Object associationObject, Object valueId) {
    long sourceId = mapper.getId(instanceId);
    long targetId = mapper.getId(valueId);
    long assocId = mapper.getId(associationObject);
    repository.associateObjects(assocId, sourceId, targetId);
    return null;
  }

  public boolean removeLink(Object linkId) {
    throw new IllegalStateException("Not implemented");
  }

  public Object setLinkTarget(Object linkId, Object valueId) {
    throw new IllegalStateException("Not implemented");
  }

  /**
   * Treats the association as single-valued: all of the source's links through it are deleted,
   * then one link is created if valueId is not null. null is returned in both cases.
   */
  public Object setAssocValue(Object instanceId, Object associationObject, Object valueId) {
    long sourceId = mapper.getId(instanceId);
    long targetId = mapper.getId(valueId);
    long assocId = mapper.getId(associationObject);
    // old links to related objects are deleted
    repository.deleteAssociation(assocId, sourceId);
    if(valueId != null) {
      // set new association value
      repository.associateObjects(assocId, sourceId, targetId);
    }
    return null;
  }

  public String getDescription() {
    return path;
  }

  /**
   * Sets the mapper's object type once, then maps each id in turn. The result keeps the array's
   * order and has one entry per id, duplicates included.
   */
  private List parseIdList(long[] array, int type) {
    List result = new ArrayList(array.length);
    mapper.setNewObjectType(type);
    for (int index = 0; index < array.length; index++) {
      result.add(mapper.getObject(Long.valueOf(array[index])));
    }
    return result;
  }

  /**
   * An id of -1 gives null without touching the mapper. Otherwise the type is set right before the
   * lookup, since getObject depends on it.
   */
  private Object parseId(long id, int type) {
    Object obj = null;
    if (id != -1) {
      mapper.setNewObjectType(type);
      obj = mapper.getObject(id);
    }
    return obj;
  }

  /**
   * Value object for a link triple. equals compares source, type and target by reference, and
   * hashCode combines their hashes with XOR, so equal triples hash alike.
   */
  private class MyLink implements LinkObject {
    InstanceObject source;
    AssociationObject type;
    InstanceObject target;

    public MyLink(InstanceObject source, AssociationObject type, InstanceObject target) {
      this.source = source;
      this.type = type;
      this.target = target;
    }

    public InstanceObject getSource() {
      return source;
    }

    public AssociationObject getType() {
      return type;
    }

    public InstanceObject getTarget() {
      return target;
    }

    public boolean equals(Object o) {
      if (o instanceof MyLink) {
        MyLink other = (MyLink) o;
        return source == other.source && type == other.type && target == other.target;
      }
      return false;
    }

    public int hashCode() {
      return source.hashCode() ^ type.hashCode() ^ target.hashCode();
    }
  }

  /**
   * Returns the stored link equal to the given triple, or stores and returns the new one, so equal
   * triples share one MyLink object.
   */
  private MyLink getLink(InstanceObject source, AssociationObject type, InstanceObject target) {
    MyLink link = new MyLink(source, type, target);
    MyLink existing = (MyLink) linkMap.get(link);
    if (existing == null) {
      linkMap.put(link, link);
      existing = link;
    }

    return existing;
  }

  private void removeLink(MyLink link) {
    linkMap.remove(link);
  }
  
  /**
   * The repository gives one extends id per class, and 0 means none, so the list has zero or one
   * entry.
   */
  public List getDirectSuperclasses(Object classObject) {
    long classId = mapper.getId(classObject);
    long superclassId = repository.getExtendsClassId(classId);
    if(superclassId == 0) {
      //case of no superclasses
      return Collections.EMPTY_LIST;
    }
    Object superClass = parseId(superclassId, ClientIdMapper.typeClass);
    return Collections.singletonList(superClass);

  }

  /**
   * Starts with the class itself and follows direct superclasses until one has none. For example,
   * C extends B extends A gives [C, B, A].
   */
  private List getAllSuperclasses(Object classObject) {
    List superclasses = new ArrayList(2);
    superclasses.add(classObject);
    ClassObject superclass;
    for (List temp = getDirectSuperclasses(classObject); temp.size() > 0; temp = getDirectSuperclasses(superclass)) {
      superclass = (ClassObject)temp.get(0);
      superclasses.add(superclass);
    }
    return superclasses;
  }
}
