// A small stand-in for JGraLab's GraphClass, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab.schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself in the schema on construction and keeps vertex and edge classes by name, in the
 * order they were added.
 */
public class GraphClass {

	private String qualifiedName;
	Map<QualifiedName, VertexClass> vertexClasses = new LinkedHashMap<QualifiedName, VertexClass>();
	Map<QualifiedName, EdgeClass> edgeClasses = new LinkedHashMap<QualifiedName, EdgeClass>();

	public GraphClass(Schema schema, QualifiedName qualifiedName) {
		this.qualifiedName = qualifiedName.getQualifiedName();
		schema.graphClasses.put(qualifiedName, this);
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	/**
	 * In the order of the schema.
	 */
	public List<VertexClass> getVertexClasses() {
		return new ArrayList<VertexClass>(vertexClasses.values());
	}

	public Collection<EdgeClass> getEdgeClasses() {
		return edgeClasses.values();
	}

	public VertexClass getVertexClass(QualifiedName name) {
		return vertexClasses.get(name);
	}

	public EdgeClass getEdgeClass(QualifiedName name) {
		return edgeClasses.get(name);
	}
}
