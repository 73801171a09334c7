// A small stand-in for JGraLab's Vertex, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.uni_koblenz.jgralab.schema.EdgeClass;
import de.uni_koblenz.jgralab.schema.VertexClass;

public class Vertex {

	/** null once the vertex is deleted */
	Graph graph;
	int id;
	VertexClass type;
	Map<String, Object> values = new HashMap<String, Object>();
	/** Edges at this vertex in incidence order, each oriented so that getThis() is this vertex. */
	List<Edge> incidences = new ArrayList<Edge>();

	Vertex(Graph graph, int id, VertexClass type) {
		this.graph = graph;
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public Graph getGraph() {
		return graph;
	}

	public Class getM1Class() {
		return type.getM1Class();
	}

	public Object getAttribute(String name) throws NoSuchFieldException {
		attribute(name);
		return values.get(name);
	}

	/**
	 * The value must have the attribute's type, else ClassCastException.
	 */
	public void setAttribute(String name, Object value) throws NoSuchFieldException {
		values.put(name, attribute(name).type.cast(value));
	}

	Attribute attribute(String name) throws NoSuchFieldException {
		for (Attribute a : type.getAttributeList()) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * Edge classes have no subclasses here, so explicitType changes nothing.
	 */
	public Edge getFirstEdgeOfClass(EdgeClass edgeClass, EdgeDirection direction, boolean explicitType) {
		return edgeOfClass(0, edgeClass, direction);
	}

	Edge edgeOfClass(int from, EdgeClass edgeClass, EdgeDirection direction) {
		for (int i = from; i < incidences.size(); i++) {
			Edge e = incidences.get(i);
			if (e.type == edgeClass && e.normal == (direction == EdgeDirection.OUT)) {
				return e;
			}
		}
		return null;
	}
}
