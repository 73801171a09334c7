/*
 * Stand-in for the native KP repository library. KPRepositoryJNI was the Java face
 * (JNI methods) of a native library that is not available here; this is a small
 * pure-Java replacement with only the methods KPRepository calls. It keeps packages,
 * classes (object types) with their single parent, attributes (property types),
 * associations (link types) with their inverse ends, objects, property values and
 * links in memory. connectRepository4 loads them from the repository folder
 * (metamodel.xml, the file KPRepository.createRepository writes, and objects.xml
 * beside it); saveRequest writes both files back. Native transformations
 * (executeTransformation) can't run here and are refused.
 */
package lv.lu.mii.repository.KPImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All items live in one insertion-ordered map keyed by id, and put() lifts nextId above every id
 * it stores, so ids loaded from the XML files are never handed out again. Lookups go through
 * get(), which yields null when the id is missing or has another kind; the public methods then
 * return 0, -1 or null. Inheritance comes from lineage(), which walks the parent chain to the
 * root; attribute lists, association ends and object counts use it. Each link is stored on both
 * objects, once under its end and once under the inverse end, so createLink and deleteLink always
 * change the two lists together.
 */
public class KPRepositoryJNI {

  private static final String METAMODEL_FILE = "metamodel.xml";

  private static final String OBJECTS_FILE = "objects.xml";

  /**
   * Folder of the connected repository, null when none is connected.
   */
  private String folder;

  /**
   * Packages, classes, attributes, associations and objects share one id space;
   * ids start at 1, so 0 can stand for "none" and -1 for "not found".
   */
  private long nextId = 1;

  /**
   * Everything in the repository by id (Long), in creation order.
   */
  private Map items = new LinkedHashMap();

  /**
   * Ids of the objects deleted since the repository was connected.
   */
  private List deletions = new ArrayList();

  private static class Item {
    long id;
    String name;
    String description;
  }

  private static class Package extends Item {
  }

  private static class ObjectType extends Item {
    long parent;
    long packageId;
    List propertyTypes = new ArrayList();
    List enumNames = new ArrayList();
    List enumValues = new ArrayList();
  }

  private static class PropertyType extends Item {
    char baseType;
    String defaultValue;
  }

  private static class LinkType extends Item {
    long inverse;
    long from;
    long to;
    char cardinality;
    char role;
  }

  private static class RepObject {
    long id;
    long type;
    /** property type id (Long) to value (String) */
    Map properties = new LinkedHashMap();
    /** link type id (Long) to the List of linked object ids (Long) */
    Map links = new LinkedHashMap();
  }

  public int connectRepository4(String folder) {
    disconnectRepository4();
    try {
      NodeList nodes = read(folder, METAMODEL_FILE).getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        if (!(nodes.item(i) instanceof Element)) continue;
        Element e = (Element) nodes.item(i);
        if (e.getTagName().equals("Package")) {
          load(new Package(), e);
        } else if (e.getTagName().equals("ObjectType")) {
          ObjectType t = (ObjectType) load(new ObjectType(), e);
          t.parent = Long.parseLong(e.getAttribute("Extends"));
          t.packageId = Long.parseLong(e.getAttribute("Package"));
          NodeList members = e.getElementsByTagName("Property");
          for (int j = 0; j < members.getLength(); j++) {
            Element m = (Element) members.item(j);
            t.propertyTypes.add(Long.valueOf(m.getAttribute("Type")));
          }
          members = e.getElementsByTagName("Enum");
          for (int j = 0; j < members.getLength(); j++) {
            Element m = (Element) members.item(j);
            t.enumNames.add(m.getAttribute("Name"));
            t.enumValues.add(Integer.valueOf(m.getAttribute("Value")));
          }
        } else if (e.getTagName().equals("PropertyType")) {
          PropertyType p = (PropertyType) load(new PropertyType(), e);
          p.baseType = (char) Integer.parseInt(e.getAttribute("BaseType"));
          p.defaultValue = e.getAttribute("Default");
        } else if (e.getTagName().equals("LinkType")) {
          LinkType l = (LinkType) load(new LinkType(), e);
          l.inverse = Long.parseLong(e.getAttribute("Inverse"));
          l.from = Long.parseLong(e.getAttribute("From"));
          l.to = Long.parseLong(e.getAttribute("To"));
          l.cardinality = (char) Integer.parseInt(e.getAttribute("Cardinality"));
          l.role = (char) Integer.parseInt(e.getAttribute("Role"));
        }
      }
      if (new File(folder, OBJECTS_FILE).exists()) {
        nodes = read(folder, OBJECTS_FILE).getElementsByTagName("Object");
        for (int i = 0; i < nodes.getLength(); i++) {
          Element e = (Element) nodes.item(i);
          RepObject o = new RepObject();
          o.id = Long.parseLong(e.getAttribute("Id"));
          o.type = Long.parseLong(e.getAttribute("Type"));
          put(o.id, o);
          NodeList members = e.getElementsByTagName("Property");
          for (int j = 0; j < members.getLength(); j++) {
            Element m = (Element) members.item(j);
            o.properties.put(Long.valueOf(m.getAttribute("Type")), m.getAttribute("Value"));
          }
          members = e.getElementsByTagName("Link");
          for (int j = 0; j < members.getLength(); j++) {
            Element m = (Element) members.item(j);
            links(o, Long.parseLong(m.getAttribute("Type")))
                .add(Long.valueOf(m.getAttribute("Object")));
          }
        }
      }
    } catch (Exception e) {
      disconnectRepository4();
      throw new IllegalArgumentException(
          "Cannot open the repository in " + folder + ": " + e, e);
    }
    this.folder = folder;
    return 1;
  }

  public int disconnectRepository4() {
    folder = null;
    items.clear();
    deletions.clear();
    nextId = 1;
    return 1;
  }

  /**
   * Writes the repository back to its folder. KPRepository asks with 8 (save) and
   * 12 (save on close); both save.
   */
  public int saveRequest(int mode) {
    if (folder == null) return 0;
    try {
      Document meta = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .newDocument();
      Element root = meta.createElement("ECT_Metamodel");
      root.setAttribute("Time",
          new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date()) + " U");
      meta.appendChild(root);
      Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .newDocument();
      Element objects = data.createElement("Objects");
      data.appendChild(objects);
      for (Iterator it = items.values().iterator(); it.hasNext(); ) {
        Object item = it.next();
        if (item instanceof RepObject) {
          RepObject o = (RepObject) item;
          Element e = (Element) objects.appendChild(data.createElement("Object"));
          e.setAttribute("Id", "" + o.id);
          e.setAttribute("Type", "" + o.type);
          for (Iterator p = o.properties.entrySet().iterator(); p.hasNext(); ) {
            Map.Entry entry = (Map.Entry) p.next();
            Element m = (Element) e.appendChild(data.createElement("Property"));
            m.setAttribute("Type", "" + entry.getKey());
            m.setAttribute("Value", (String) entry.getValue());
          }
          for (Iterator l = o.links.entrySet().iterator(); l.hasNext(); ) {
            Map.Entry entry = (Map.Entry) l.next();
            for (Iterator t = ((List) entry.getValue()).iterator(); t.hasNext(); ) {
              Element m = (Element) e.appendChild(data.createElement("Link"));
              m.setAttribute("Type", "" + entry.getKey());
              m.setAttribute("Object", "" + t.next());
            }
          }
          continue;
        }
        Item i = (Item) item;
        Element e = (Element) root.appendChild(meta.createElement(
            i.getClass().getSimpleName()));
        e.setAttribute("Id", "" + i.id);
        e.setAttribute("Name", i.name);
        e.setAttribute("Description", i.description);
        if (i instanceof ObjectType) {
          ObjectType t = (ObjectType) i;
          e.setAttribute("Extends", "" + t.parent);
          e.setAttribute("Package", "" + t.packageId);
          for (int j = 0; j < t.propertyTypes.size(); j++) {
            Element m = (Element) e.appendChild(meta.createElement("Property"));
            m.setAttribute("Type", "" + t.propertyTypes.get(j));
          }
          for (int j = 0; j < t.enumNames.size(); j++) {
            Element m = (Element) e.appendChild(meta.createElement("Enum"));
            m.setAttribute("Name", (String) t.enumNames.get(j));
            m.setAttribute("Value", "" + t.enumValues.get(j));
          }
        } else if (i instanceof PropertyType) {
          e.setAttribute("BaseType", "" + (int) ((PropertyType) i).baseType);
          e.setAttribute("Default", ((PropertyType) i).defaultValue);
        } else if (i instanceof LinkType) {
          LinkType l = (LinkType) i;
          e.setAttribute("Inverse", "" + l.inverse);
          e.setAttribute("From", "" + l.from);
          e.setAttribute("To", "" + l.to);
          e.setAttribute("Cardinality", "" + (int) l.cardinality);
          e.setAttribute("Role", "" + (int) l.role);
        }
      }
      write(meta, METAMODEL_FILE);
      write(data, OBJECTS_FILE);
    } catch (Exception e) {
      throw new IllegalStateException(
          "Cannot save the repository in " + folder + ": " + e, e);
    }
    return 1;
  }

  private static Element read(String folder, String file) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File(folder, file)).getDocumentElement();
  }

  private void write(Document doc, String file) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(doc), new StreamResult(new File(folder, file)));
  }

  private Item load(Item item, Element e) {
    item.name = e.getAttribute("Name");
    item.description = e.getAttribute("Description");
    put(Long.parseLong(e.getAttribute("Id")), item);
    return item;
  }

  private void put(long id, Object item) {
    if (item instanceof Item) ((Item) item).id = id;
    items.put(Long.valueOf(id), item);
    nextId = Math.max(nextId, id + 1);
  }

  private long create(Item item, String name, String description) {
    item.name = name;
    item.description = description;
    put(nextId, item);
    return item.id;
  }

  private Object get(long id, Class kind) {
    Object item = items.get(Long.valueOf(id));
    return kind.isInstance(item) ? item : null;
  }

  private static long[] toArray(List ids) {
    long[] result = new long[ids.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = ((Long) ids.get(i)).longValue();
    }
    return result;
  }

  // ---- metamodel ----

  public long createPackage(String name, String description, char kind) {
    return create(new Package(), name, description);
  }

  public int setPackage(long objectTypeId, long packageId) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    if (t == null || get(packageId, Package.class) == null) return 0;
    t.packageId = packageId;
    return 1;
  }

  public long getPackageId(long objectTypeId) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    return t == null ? -1 : t.packageId;
  }

  public long getPackageIdByName(String name) {
    for (Iterator it = items.values().iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof Package && ((Package) item).name.equals(name)) {
        return ((Package) item).id;
      }
    }
    return -1;
  }

  public String getPackageName(long objectTypeId) {
    Package p = (Package) get(getPackageId(objectTypeId), Package.class);
    return p == null ? null : p.name;
  }

  /**
   * New class; parent 0 means none. The other arguments are always empty.
   */
  public long createObjectType1(long parent, String name, String description,
      String s1, String s2, char c1, String s3, long l1, char c2) {
    if (parent != 0 && get(parent, ObjectType.class) == null) return -1;
    ObjectType t = new ObjectType();
    t.parent = parent;
    return create(t, name, description);
  }

  public long[] getObjectTypeIdList() {
    List ids = new ArrayList();
    for (Iterator it = items.values().iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof ObjectType) ids.add(Long.valueOf(((ObjectType) item).id));
    }
    return toArray(ids);
  }

  public long getObjectTypeIdByName(String name) {
    long[] ids = getObjectTypeIdList();
    for (int i = 0; i < ids.length; i++) {
      if (getTypeName(ids[i]).equals(name)) return ids[i];
    }
    return -1;
  }

  /**
   * Name of a class, attribute or association; a class in a package is named
   * "package::class". Null for any other id.
   */
  public String getTypeName(long id) {
    String packageName = getPackageName(id);
    String name = getShortTypeName(id);
    return packageName == null ? name : packageName + "::" + name;
  }

  public String getShortTypeName(long id) {
    Object item = items.get(Long.valueOf(id));
    return item instanceof Item && !(item instanceof Package) ? ((Item) item).name : null;
  }

  /**
   * The parent class, 0 if there is none.
   */
  public long getExtendsId(long objectTypeId) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    return t == null ? 0 : t.parent;
  }

  /**
   * The class and its ancestors, the root first.
   */
  private List lineage(long objectTypeId) {
    List result = new ArrayList();
    for (long id = objectTypeId; get(id, ObjectType.class) != null; id = getExtendsId(id)) {
      result.add(0, get(id, ObjectType.class));
    }
    return result;
  }

  private boolean isKindOf(long objectTypeId, long ancestorId) {
    return lineage(objectTypeId).contains(get(ancestorId, ObjectType.class));
  }

  public int setEnum(long objectTypeId, String literal, int value) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    if (t == null) return 0;
    t.enumNames.add(literal);
    t.enumValues.add(Integer.valueOf(value));
    return 1;
  }

  public int getEnumNameNum(long objectTypeId) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    return t == null ? 0 : t.enumNames.size();
  }

  public String getEnumNameByIndex(long objectTypeId, int index) {
    if (index >= getEnumNameNum(objectTypeId)) return null;
    return (String) ((ObjectType) get(objectTypeId, ObjectType.class)).enumNames.get(index);
  }

  public int getEnumValueByName(long objectTypeId, String literal) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    int index = t == null ? -1 : t.enumNames.indexOf(literal);
    return index < 0 ? -1 : ((Integer) t.enumValues.get(index)).intValue();
  }

  public long createPropertyType(String name, String description, char baseType,
      char c1, String defaultValue, String s1) {
    PropertyType p = new PropertyType();
    p.baseType = baseType;
    p.defaultValue = defaultValue;
    return create(p, name, description);
  }

  public int addPropertyType(long objectTypeId, long propertyTypeId) {
    ObjectType t = (ObjectType) get(objectTypeId, ObjectType.class);
    if (t == null || get(propertyTypeId, PropertyType.class) == null) return 0;
    if (!t.propertyTypes.contains(Long.valueOf(propertyTypeId))) {
      t.propertyTypes.add(Long.valueOf(propertyTypeId));
    }
    return 1;
  }

  /**
   * Attributes of the class, inherited ones first.
   */
  public long[] getPropertyTypeIdList(long objectTypeId) {
    List ids = new ArrayList();
    for (Iterator it = lineage(objectTypeId).iterator(); it.hasNext(); ) {
      ids.addAll(((ObjectType) it.next()).propertyTypes);
    }
    return toArray(ids);
  }

  public long getPropertyTypeIdByName(long objectTypeId, String name) {
    return byName(getPropertyTypeIdList(objectTypeId), name);
  }

  private long byName(long[] ids, String name) {
    for (int i = 0; i < ids.length; i++) {
      if (getTypeName(ids[i]).equals(name)) return ids[i];
    }
    return -1;
  }

  public char getPropertyBaseType(long propertyTypeId) {
    PropertyType p = (PropertyType) get(propertyTypeId, PropertyType.class);
    return p == null ? 0 : p.baseType;
  }

  /**
   * Creates the end name (class1 to class2) and its inverse end inverseName
   * (class2 to class1), and returns the first. Each end keeps the cardinality and
   * role given for the class it leads to.
   */
  public long createLinkType1(String name, String description, String inverseName,
      long class1, char cardinality1, char role1,
      long class2, char cardinality2, char role2,
      String s1, String s2, String s3, char c1) {
    if (get(class1, ObjectType.class) == null
        || get(class2, ObjectType.class) == null) return -1;
    LinkType forward = new LinkType();
    forward.from = class1;
    forward.to = class2;
    forward.cardinality = cardinality2;
    forward.role = role2;
    create(forward, name, description);
    LinkType inverse = new LinkType();
    inverse.from = class2;
    inverse.to = class1;
    inverse.cardinality = cardinality1;
    inverse.role = role1;
    create(inverse, inverseName, description);
    forward.inverse = inverse.id;
    inverse.inverse = forward.id;
    return forward.id;
  }

  /**
   * Association ends that start at the class or at one of its ancestors.
   */
  public long[] getLinkTypeIdList(long objectTypeId) {
    List ids = new ArrayList();
    for (Iterator it = lineage(objectTypeId).iterator(); it.hasNext(); ) {
      long classId = ((ObjectType) it.next()).id;
      for (Iterator i = items.values().iterator(); i.hasNext(); ) {
        Object item = i.next();
        if (item instanceof LinkType && ((LinkType) item).from == classId) {
          ids.add(Long.valueOf(((LinkType) item).id));
        }
      }
    }
    return toArray(ids);
  }

  public long getLinkTypeIdByName(long objectTypeId, String name) {
    return byName(getLinkTypeIdList(objectTypeId), name);
  }

  public long getLinkTypeSideObjectTypeId(long linkTypeId) {
    LinkType l = (LinkType) get(linkTypeId, LinkType.class);
    return l == null ? -1 : l.to;
  }

  public long getInverseLinkTypeId(long linkTypeId) {
    LinkType l = (LinkType) get(linkTypeId, LinkType.class);
    return l == null ? -1 : l.inverse;
  }

  public char getLinkTypeCardinality(long linkTypeId) {
    LinkType l = (LinkType) get(linkTypeId, LinkType.class);
    return l == null ? 0 : l.cardinality;
  }

  public char getLinkTypeRole(long linkTypeId) {
    LinkType l = (LinkType) get(linkTypeId, LinkType.class);
    return l == null ? 0 : l.role;
  }

  // ---- objects ----

  public long createObject(long objectTypeId) {
    if (get(objectTypeId, ObjectType.class) == null) return -1;
    RepObject o = new RepObject();
    o.type = objectTypeId;
    o.id = nextId;
    put(o.id, o);
    return o.id;
  }

  /**
   * Deletes the object with its values and links; 1 if it existed, else 0.
   */
  public int deleteObjectHard(long objectId) {
    RepObject o = (RepObject) get(objectId, RepObject.class);
    if (o == null) return 0;
    for (Iterator it = new ArrayList(o.links.keySet()).iterator(); it.hasNext(); ) {
      deleteLinkB(((Long) it.next()).longValue(), objectId);
    }
    items.remove(Long.valueOf(objectId));
    deletions.add(Long.valueOf(objectId));
    return 1;
  }

  public int objectExists(long objectId) {
    return get(objectId, RepObject.class) == null ? 0 : 1;
  }

  public long getObjectTypeId(long objectId) {
    RepObject o = (RepObject) get(objectId, RepObject.class);
    return o == null ? -1 : o.type;
  }

  /**
   * Objects of the class and of its subclasses, in creation order.
   */
  private List objects(long objectTypeId) {
    List ids = new ArrayList();
    for (Iterator it = items.values().iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof RepObject && isKindOf(((RepObject) item).type, objectTypeId)) {
        ids.add(Long.valueOf(((RepObject) item).id));
      }
    }
    return ids;
  }

  public long getObjectNum(long objectTypeId) {
    return objects(objectTypeId).size();
  }

  public long getObjectIdByIndex(long objectTypeId, int index) {
    List ids = objects(objectTypeId);
    return index < ids.size() ? ((Long) ids.get(index)).longValue() : -1;
  }

  public long[] getTransformationDeletions() {
    return toArray(deletions);
  }

  public long addProperty(long objectId, long propertyTypeId, String value) {
    RepObject o = (RepObject) get(objectId, RepObject.class);
    if (o == null || get(propertyTypeId, PropertyType.class) == null) return 0;
    o.properties.put(Long.valueOf(propertyTypeId), value);
    return 1;
  }

  /**
   * The value, null if it is not set.
   */
  public String getPropertyValue(long objectId, long propertyTypeId) {
    RepObject o = (RepObject) get(objectId, RepObject.class);
    return o == null ? null : (String) o.properties.get(Long.valueOf(propertyTypeId));
  }

  public int deleteProperty(long objectId, long propertyTypeId) {
    RepObject o = (RepObject) get(objectId, RepObject.class);
    return o != null && o.properties.remove(Long.valueOf(propertyTypeId)) != null ? 1 : 0;
  }

  // ---- links ----

  private List links(RepObject o, long linkTypeId) {
    List targets = (List) o.links.get(Long.valueOf(linkTypeId));
    if (targets == null) {
      targets = new ArrayList();
      o.links.put(Long.valueOf(linkTypeId), targets);
    }
    return targets;
  }

  private List linked(long objectId, long linkTypeId) {
    RepObject o = (RepObject) get(objectId, RepObject.class);
    return o == null ? new ArrayList() : links(o, linkTypeId);
  }

  /**
   * Links object1 to object2 through the end linkTypeId, and object2 to object1
   * through its inverse end. 0 if an object or the end does not exist or the link
   * is already there (so object2 = 0 does nothing).
   */
  public int createLink(long linkTypeId, long object1, long object2) {
    LinkType l = (LinkType) get(linkTypeId, LinkType.class);
    if (l == null || objectExists(object1) == 0 || objectExists(object2) == 0
        || alreadyConnected(linkTypeId, object1, object2) == 1) return 0;
    linked(object1, linkTypeId).add(Long.valueOf(object2));
    linked(object2, l.inverse).add(Long.valueOf(object1));
    return 1;
  }

  public int alreadyConnected(long linkTypeId, long object1, long object2) {
    return linked(object1, linkTypeId).contains(Long.valueOf(object2)) ? 1 : 0;
  }

  public int deleteLink(long linkTypeId, long object1, long object2) {
    if (alreadyConnected(linkTypeId, object1, object2) == 0) return 0;
    linked(object1, linkTypeId).remove(Long.valueOf(object2));
    linked(object2, getInverseLinkTypeId(linkTypeId)).remove(Long.valueOf(object1));
    return 1;
  }

  /**
   * Deletes every link of object1 through the end linkTypeId.
   */
  public int deleteLinkB(long linkTypeId, long object1) {
    if (objectExists(object1) == 0) return 0;
    List targets = new ArrayList(linked(object1, linkTypeId));
    for (Iterator it = targets.iterator(); it.hasNext(); ) {
      deleteLink(linkTypeId, object1, ((Long) it.next()).longValue());
    }
    return 1;
  }

  public int getLinkedObjectNum(long objectId, long linkTypeId) {
    return linked(objectId, linkTypeId).size();
  }

  public long getLinkedObjectIdByIndex(long objectId, long linkTypeId, int index) {
    List targets = linked(objectId, linkTypeId);
    return index < targets.size() ? ((Long) targets.get(index)).longValue() : -1;
  }

  /**
   * The first linked object, 0 if there is none.
   */
  public long getLinkedObjectId(long objectId, long linkTypeId) {
    List targets = linked(objectId, linkTypeId);
    return targets.isEmpty() ? 0 : ((Long) targets.get(0)).longValue();
  }

  // ---- transformations ----

  public void executeTransformation() {
    throw new UnsupportedOperationException("Native transformations can't run here:"
        + " the native KP repository library is not available");
  }

  public void executeTransformation(String dllName) {
    throw new UnsupportedOperationException("Cannot run the transformation in "
        + dllName + ": native transformations can't run here"
        + " without the native KP repository library");
  }

  public void executeTransformation(String dllName, String functionName) {
    throw new UnsupportedOperationException("Cannot run function " + functionName
        + " of " + dllName + ": native transformations can't run here"
        + " without the native KP repository library");
  }
}
