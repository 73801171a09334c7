/*
 * Adapts a JGraLab graph file to the DataAPITransactions interface. Vertex classes act as classes,
 * directed edge classes as associations, schema attributes as attributes, vertices as instances
 * and edges as links. The constructor makes the schema classes available, either from a given jar
 * or by compiling the schema read from the data file. loadData then reads the graph, picks a graph
 * class not named "Graph" and indexes its concrete vertex classes by their generated Java class.
 * Object ids handed out are the JGraLab objects themselves, which the methods cast back. Instance
 * data can be edited and saved to the same file; the schema cannot be changed.
 */
package lv.lu.mii.repositoryBrowser.common.stores;

import de.uni_koblenz.jgralab.Attribute;
import de.uni_koblenz.jgralab.Edge;
import de.uni_koblenz.jgralab.EdgeDirection;
import de.uni_koblenz.jgralab.Graph;
import de.uni_koblenz.jgralab.GraphIO;
import de.uni_koblenz.jgralab.GraphIOException;
import de.uni_koblenz.jgralab.Vertex;
import de.uni_koblenz.jgralab.schema.DirectedEdgeClass;
import de.uni_koblenz.jgralab.schema.EdgeClass;
import de.uni_koblenz.jgralab.schema.GraphClass;
import de.uni_koblenz.jgralab.schema.QualifiedName;
import de.uni_koblenz.jgralab.schema.Schema;
import de.uni_koblenz.jgralab.schema.VertexClass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.ToolProvider;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

/**
* Wrapper for Gralab instance model.
*/

public class GralabDataStore implements DataAPITransactions {

  /**
   * Loaded instance graph, replaced by each loadData call; set to null by close and at the start
   * of reload.
   */
  private Graph intances = null;
  /**
   * Graph class chosen by loadData; isClassValid compares a class's graph class with this one by
   * identity.
   */
  private GraphClass model;
  private List vcList;
  /**
   * Maps the generated Java class of each concrete, non-internal vertex class to its VertexClass,
   * so getInstanceClass can go from a vertex back to its schema class.
   */
  private Map classToVCMap;

  /**
   * Path of the graph file: the schema, the graph and every reload are read from it, and save
   * overwrites it.
   */
  private String fileName;

  public GralabDataStore(String dataFile, String jarFile) throws IOException {
    fileName = dataFile;
    try {
      // A non-empty jar path supplies precompiled schema classes to the plugin class loader.
      // Otherwise the schema is read from the data file and compiled at run time, which needs a
      // system Java compiler, i.e. a JDK rather than a plain JRE.
      if (jarFile != null && jarFile.length() != 0) {
        // use given file
        PluginClassLoader.addJar(new File(jarFile));
      } else if (ToolProvider.getSystemJavaCompiler() == null) {
          throw new IOException("No jar file given cannot compile - JDK needed.");
      } else {
        GraphIO.loadSchemaFromFile(fileName).compile();
      }
      // The graph is loaded only after the jar or compile step, so its schema classes already
      // exist when vertices and edges are created.
      loadData();
    } catch (Exception e) {
      // Any failure is printed and rewrapped, including the IOException thrown above, so callers
      // always get "Cannot open Gralab repository" with the real cause attached.
      e.printStackTrace();
      throw new IOException("Cannot open Gralab repository", e);
    }
  }

  /**
   * Reads the graph from fileName and rebuilds model and classToVCMap. If the schema has no graph
   * class other than "Graph", modelName stays null and is passed on as null.
   */
  private void loadData() throws GraphIOException {
    intances = GraphIO.loadGraphFromFile(fileName, null);
    Schema schema = intances.getSchema();
    Set models = schema.getGraphClasses().keySet();
    QualifiedName modelName = null;
    for (Iterator iterator = models.iterator(); iterator.hasNext();) {
      QualifiedName qualifiedName = (QualifiedName) iterator.next();
     // The first non-"Graph" graph class returned by the key set's iterator is used, so with
     // several candidates the set's iteration order decides which one.
     if(!"Graph".equals(qualifiedName.getQualifiedName())) {
       modelName = qualifiedName;
        break;
     }
    }
    model = schema.getGraphClass(modelName);
    vcList = model.getVertexClasses();
    classToVCMap = new HashMap();
    for (Iterator iterator = vcList.iterator(); iterator.hasNext();) {
      VertexClass cl = (VertexClass) iterator.next();
      // Abstract and internal vertex classes are left out of the map, so getInstanceClass returns
      // null for any vertex whose Java class is not listed here.
      if (!(cl.isAbstract() || cl.isInternal())) {
        classToVCMap.put(cl.getM1Class(), cl);
      }
    }
  }

  /**
   * Instance data may be edited and saved, but classes, associations and attributes stay as
   * defined by the loaded file.
   */
  public boolean canWrite() {
    return true;
  }

  public boolean canChangeClasses() {
    return false;
  }

  public boolean canChangeAssociations() {
    return false;
  }

  public boolean canChangeAttributes() {
    return false;
  }

  /**
   * Writes the whole graph over the original file and turns a GraphIOException into an
   * IOException.
   */
  public void save() throws IOException {
    try {
      GraphIO.saveGraphToFile(fileName, intances, null);
    } catch (GraphIOException e) {
      throw new IOException("Error saving Gralab file", e);
    }
  }

  /**
   * Stored queries have no effect with this store.
   */
  public void executeStoredQuery(String file, String function) {
  }

  //////////////////////////////////////////////////////
  //modifyable
  public Object newInstance(Object classId) {
    // classId must be a VertexClass. The vertex is created from the class's generated Java class
    // and is itself returned as the new instance id.
    return intances.createVertex(((VertexClass) classId).getM1Class());
  }

  public boolean deleteInstance(Object instanceId) {
    // Returns true once deleteVertex has returned; the result carries no other information.
    intances.deleteVertex((Vertex) instanceId);
    return true;
  }

  /**
   * Attributes are addressed by name. An unknown name is only printed. Cell text is converted to
   * the attribute's type; text that doesn't parse is refused with an exception.
   */
  public void setAttributeValue(Object instanceId, Object attrId, Object value) {
    // Text is parsed only when the attribute type is not String; non-String values and text for
    // String attributes are passed through unchanged.
    Class type = ((Attribute) attrId).getType();
    if (value instanceof String && type != String.class) {
      String text = (String) value;
      if (type == Integer.class) {
        // Integer.valueOf and Double.valueOf throw NumberFormatException for text that does not
        // parse, e.g. "1.5" for an Integer attribute.
        value = Integer.valueOf(text);
      } else if (type == Double.class) {
        value = Double.valueOf(text);
      } else if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
        value = Boolean.valueOf(text);
      } else {
        throw new IllegalArgumentException("Expecting true or false: " + text);
      }
    }
    // The vertex attribute is set by its name; a NoSuchFieldException is printed and the value is
    // left unset.
    try {
      ((Vertex) instanceId).setAttribute(((Attribute) attrId).getName(), value);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Returns the created Edge, which serves as the link id.
   */
  public Object newLink(Object instanceId, Object assocId, Object valueId) {
    DirectedEdgeClass dedgeC = (DirectedEdgeClass)assocId;
    // For an IN view the instance is the edge's target, so the edge runs from valueId to
    // instanceId; any other direction runs from instanceId to valueId.
    if(dedgeC.getDirection() == EdgeDirection.IN) {
      return intances.createEdge(dedgeC.getEdgeClass().getM1Class(), (Vertex)valueId, (Vertex)instanceId);
    }
    return intances.createEdge(dedgeC.getEdgeClass().getM1Class(), (Vertex)instanceId, (Vertex)valueId);
  }

  /**
   * Treats the association as single-valued: every existing link of this edge class and direction
   * at the instance is deleted, then one link to valueId is created. A null valueId only clears
   * the links and returns null.
   */
  public Object setAssocValue(Object instanceId, Object assocId, Object valueId) {
    //remove all links
    List edges = getLinkList(instanceId, assocId);
    for (Iterator iterator = edges.iterator(); iterator.hasNext();) {
      Object edge = iterator.next();
      removeLink(edge);
    }
    if(valueId != null) {
      //set new
      return newLink(instanceId, assocId, valueId);
    } else {
      return null;
    }
  }

  public boolean removeLink(Object linkId) {
    intances.deleteEdge((Edge)linkId);
    return true;
  }

  /**
   * Moves the far end of the edge, seen from the link's own side, to the new vertex and returns
   * the vertex it pointed to before.
   */
  public Object setLinkTarget(Object linkId, Object valueId) {
    Object oldValue = ((Edge)linkId).getThat();
    ((Edge)linkId).setThat((Vertex)valueId);
    return oldValue;
  }
  ////////////////////////////////////////////////////

  public String getDescription() {
    return fileName;
  }

  /**
   * Changes are saved before the references are dropped; a save error here is only printed. After
   * this the store cannot be used until reload.
   */
  public void close() {
    try {
      save();
    } catch (IOException e) {
      e.printStackTrace();
    }
    intances = null;
    model = null;
  }

  /**
   * Drops the current graph and reads the file again, discarding unsaved edits. If loading fails,
   * intances and model are left null.
   */
  public void reload() throws IOException {
    intances = null;
    model = null;
    try {
      loadData();
    } catch (GraphIOException e) {
      throw new IOException("Error loading Gralab file", e);
    }

  }

  /**
   * Unlike classToVCMap, abstract vertex classes are listed here; only internal ones are skipped.
   */
  public List getClassList() {
    List allClasses = model.getVertexClasses();
    List goodClasses = new ArrayList(allClasses.size());
    for (Iterator iterator = allClasses.iterator(); iterator.hasNext();) {
      VertexClass cl = (VertexClass) iterator.next();
      if(!cl.isInternal()) {
        goodClasses.add(cl);
      }
    }
    return goodClasses;
  }

  /**
   * className must be a qualified name, as returned by getClassURI.
   */
  public Object findClass(String className) {
    return model.getVertexClass(new QualifiedName(className));
  }

  public String getClassName(Object classId) {
    return ((VertexClass)classId).getName();
  }

  public String getClassURI(Object classId) {
    return ((VertexClass)classId).getQualifiedName();
  }

  public boolean isClassValid(Object classId) {
    // A class is valid only if it is a VertexClass whose graph class is identical to the one
    // currently loaded.
    return classId != null && classId instanceof VertexClass && ((VertexClass)classId).getGraphClass() == model;
  }

  public List getClassAttributes(Object classId) {
    // Returns a new list, so callers can change it without changing the attribute list held by the
    // class.
    return new ArrayList (((VertexClass) classId).getAttributeList());
  }

  public List getClassAssociations(Object classId) {
    // Each edge class at the vertex class appears as a directed view, IN or OUT. Views whose edge
    // class is internal are skipped.
    Set allAssocs = ((VertexClass)classId).getDirectedEdgeClasses();
    List result = new ArrayList(allAssocs.size());
    for (Iterator iterator = allAssocs.iterator(); iterator.hasNext();) {
      DirectedEdgeClass  assoc = (DirectedEdgeClass) iterator.next();
      if(!assoc.getEdgeClass().isInternal()) {
        result.add(assoc);
      }
    }
    return result;
  }

  public String getAttributeName(Object atrId) {
    return ((Attribute)atrId).getName();

  }

  public String getAttributeURI(Object atrId) {
    // Attributes have no separate URI; the plain name serves as both name and URI.
    return ((Attribute)atrId).getName();
  }

  public Object getAttributeType(Object atrId) {
    //TODO attribute types
    return AttributeType.String;
  }

  public String getAssociationName(Object assocId) {
    // An association is named by the role name at the far end, seen from the vertex class it was
    // listed for.
    return ((DirectedEdgeClass)assocId).getThatRolename();
  }

  /**
   * Encodes the direction as a suffix so getAssociationFromURI can rebuild the same view, e.g.
   * edge class "a.B" seen outgoing becomes "a.B.OUT". Any other direction raises
   * IllegalStateException.
   */
  public String getAssociationURI(Object assocId) {
    DirectedEdgeClass edge = (DirectedEdgeClass)assocId;
    String edgeUri = edge.getEdgeClass().getQualifiedName();
    if(edge.getDirection() == EdgeDirection.IN) {
      return edgeUri+".IN";
    } else if(edge.getDirection() == EdgeDirection.OUT) {
      return edgeUri+".OUT";
    }
    throw new IllegalStateException("cannot process INOUT edges");

  }

  public Object getAssociationInverse(Object assocId) {
    DirectedEdgeClass edge = (DirectedEdgeClass)assocId;
    // The inverse is the same edge class seen from the other end: an OUT view maps to the IN view,
    // and any other direction maps to the OUT view.
    return edge.getDirection() == EdgeDirection.OUT ? edge.getEdgeClass().getInEdgeClass() : edge.getEdgeClass().getOutEdgeClass();
  }

  /**
   * An incoming view points back to the edge class's from class; any other view points to its to
   * class.
   */
  public Object getAssociationTargetClass(Object association) {
    EdgeClass edge = ((DirectedEdgeClass)association).getEdgeClass();
    EdgeDirection direction = ((DirectedEdgeClass)association).getDirection();
    //direction == IN <- direction == OUT ->
    return direction == EdgeDirection.IN ? edge.getFrom() : edge.getTo();
  }

  /**
   * Strips the three-character ".IN" or four-character ".OUT" suffix to find the edge class, e.g.
   * "a.B.IN" gives "a.B" and its IN view. A URI with neither suffix returns null.
   */
  public Object getAssociationFromURI(Object fromClassId, String assocURI) {
    String normalizedUri = null;
    if (assocURI.endsWith(".IN")) {
      normalizedUri = assocURI.substring(0, assocURI.length() - 3);
      EdgeClass edge = model.getEdgeClass(new QualifiedName(normalizedUri));
      return edge.getInEdgeClass();
    } else if (assocURI.endsWith(".OUT")) {
      normalizedUri = assocURI.substring(0, assocURI.length() - 4);
      EdgeClass edge = model.getEdgeClass(new QualifiedName(normalizedUri));
      return edge.getOutEdgeClass();
    }
    return null;
  }

  /**
   * Walks the graph's vertices of the class with first/next and returns them as a new list of
   * Vertex objects.
   */
  public List getInstances(Object classId) {
    List results = new ArrayList();
    Vertex v = intances.getFirstVertexOfClass((VertexClass) classId);
    for (; v != null; v = intances.getNextVertexOfClass(v, (VertexClass) classId)) {
      results.add(v);
    }
    return results;
  }

  public String getInstanceURI(Object instanceId) {
    return getInstanceLocalID(instanceId);
  }

  /**
   * An instance is identified by its vertex id as decimal text; getInstanceFromURI parses it back
   * with Integer.parseInt.
   */
  public String getInstanceLocalID(Object inst) {
    return Integer.toString(((Vertex) inst).getId());
  }

  public Object getInstanceClass(Object inst) {
    Class cls = ((Vertex) inst).getM1Class();
    // Gives null for a vertex whose Java class is not a key of classToVCMap.
    return classToVCMap.get(cls);
  }

  public boolean isInstanceOf(Object instance, Object subclass) {
    VertexClass classId = (VertexClass)getInstanceClass(instance);
    // True when the vertex's class is the given class itself or one of its subclasses.
    return classId == subclass || classId.isSubClassOf((VertexClass)subclass);
  }

  public boolean isInstanceValid(Object instanceId) {
    // A vertex counts as valid only if its graph is identical to the graph loaded now, so vertices
    // taken from an earlier load do not pass.
    return instanceId != null && ((Vertex)instanceId).getGraph() == intances;
  }

  public boolean isAssociationValid(Object associationId) {
    return associationId != null && ((DirectedEdgeClass) associationId).getEdgeClass().getGraphClass() == model;
  }

  public Object getInstanceFromURI(String instanceURI) {
    return intances.getVertex(Integer.parseInt(instanceURI));
  }

  public List getLinkList(Object instanceId, Object assocId) {
    List results = new ArrayList();
    Vertex vertex = (Vertex) instanceId;
    DirectedEdgeClass dedgeC = (DirectedEdgeClass)assocId;
    // Collects the edges of the association's edge class in its direction. The third argument is
    // false here but true in getLinkedInstanceList, so the two walks need not return the same
    // edges.
    for (Edge edge = vertex.getFirstEdgeOfClass(dedgeC.getEdgeClass(), dedgeC.getDirection(), false); edge != null; edge = edge.getNextEdgeOfClass(dedgeC.getEdgeClass(), dedgeC.getDirection(), false)) {
      results.add(edge);
    }
    return results;
  }

  public Object getFirstLink(Object instanceId, Object assocId) {
    Vertex vertex = (Vertex) instanceId;
    DirectedEdgeClass dedgeC = (DirectedEdgeClass)assocId;
    return vertex.getFirstEdgeOfClass(dedgeC.getEdgeClass(), dedgeC.getDirection(), false);
  }

  public Object getLinkSource(Object linkId) {
    return ((Edge)linkId).getThis();
  }

  public Object getLinkTarget(Object linkId) {
    return ((Edge)linkId).getThat();
  }

  public Object getLinkAssoc(Object linkId) {    
    return ((Edge)linkId).getDirectedEdgeClass();
  }

  public List getLinkedInstanceList(Object instanceId, Object assocId) {
    List results = new ArrayList();
    Vertex vertex = (Vertex) instanceId;
    DirectedEdgeClass dedgeC = (DirectedEdgeClass)assocId;
    EdgeClass edgeC = dedgeC.getEdgeClass();
    EdgeDirection direction = dedgeC.getDirection();
    for (Edge edge = vertex.getFirstEdgeOfClass(edgeC, direction, true); edge != null; edge = edge.getNextEdgeOfClass(edgeC, direction, true)) {
      // Keeps the far-end vertex of each matching edge, giving the instances the association
      // reaches.
      results.add(edge.getThat());
    }
    return results;
  }

  public Object getAttributeValue(Object instanceId, Object atrId) {
    try {
      // An attribute name unknown to the vertex is printed and yields null.
      return ((Vertex) instanceId).getAttribute(((Attribute) atrId).getName());
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
      return null;
    }
  }
}
