// A small stand-in for JGraLab's Graph, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

import java.util.ArrayList;
import java.util.List;

import de.uni_koblenz.jgralab.schema.EdgeClass;
import de.uni_koblenz.jgralab.schema.GraphClass;
import de.uni_koblenz.jgralab.schema.Schema;
import de.uni_koblenz.jgralab.schema.VertexClass;

/**
 * A graph in memory, with the schema part of its TG file kept as text for saving.
 */
public class Graph {

	private Schema schema;
	GraphClass graphClass;
	String id;
	String schemaText;
	List<Vertex> vertices = new ArrayList<Vertex>();
	/** the normal edge objects */
	List<Edge> edges = new ArrayList<Edge>();
	int maxVertexId;
	int maxEdgeId;

	Graph(Schema schema, GraphClass graphClass, String id, String schemaText) {
		this.schema = schema;
		this.graphClass = graphClass;
		this.id = id;
		this.schemaText = schemaText;
	}

	public Schema getSchema() {
		return schema;
	}

	Vertex addVertex(int vertexId, VertexClass type) {
		Vertex v = new Vertex(this, vertexId, type);
		vertices.add(v);
		maxVertexId = Math.max(maxVertexId, vertexId);
		return v;
	}

	Edge addEdge(int edgeId, EdgeClass type) {
		Edge e = new Edge(edgeId, type);
		edges.add(e);
		maxEdgeId = Math.max(maxEdgeId, edgeId);
		return e;
	}

	/**
	 * Creates a vertex of the concrete vertex class whose M1 class is given; attributes start null.
	 */
	public Vertex createVertex(Class m1Class) {
		for (VertexClass vc : graphClass.getVertexClasses()) {
			if (vc.getM1Class() == m1Class && !vc.isAbstract()) {
				return addVertex(maxVertexId + 1, vc);
			}
		}
		throw new IllegalArgumentException("No concrete vertex class for " + m1Class);
	}

	/**
	 * alpha must be of the edge class's from class and omega of its to class (or of subclasses).
	 */
	public Edge createEdge(Class m1Class, Vertex alpha, Vertex omega) {
		for (EdgeClass ec : graphClass.getEdgeClasses()) {
			if (ec.getM1Class() == m1Class) {
				if (!(isA(alpha.type, ec.getFrom()) && isA(omega.type, ec.getTo()))) {
					throw new IllegalArgumentException(ec.getQualifiedName() + " cannot go from " + alpha.type.getName() + " to " + omega.type.getName());
				}
				Edge e = addEdge(maxEdgeId + 1, ec);
				e.alpha = alpha;
				e.omega = omega;
				alpha.incidences.add(e);
				omega.incidences.add(e.opposite);
				return e;
			}
		}
		throw new IllegalArgumentException("No edge class for " + m1Class);
	}

	public void deleteVertex(Vertex v) {
		for (Edge e : new ArrayList<Edge>(v.incidences)) {
			deleteEdge(e);
		}
		vertices.remove(v);
		v.graph = null;
	}

	public void deleteEdge(Edge e) {
		Edge n = e.normalEdge();
		n.alpha.incidences.remove(n);
		n.omega.incidences.remove(n.opposite);
		edges.remove(n);
	}

	public Vertex getVertex(int vertexId) {
		for (Vertex v : vertices) {
			if (v.id == vertexId) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Vertices of the class and of its subclasses, in graph order.
	 */
	public Vertex getFirstVertexOfClass(VertexClass vc) {
		return vertexOfClass(0, vc);
	}

	public Vertex getNextVertexOfClass(Vertex v, VertexClass vc) {
		return vertexOfClass(vertices.indexOf(v) + 1, vc);
	}

	private Vertex vertexOfClass(int from, VertexClass vc) {
		for (int i = from; i < vertices.size(); i++) {
			if (isA(vertices.get(i).type, vc)) {
				return vertices.get(i);
			}
		}
		return null;
	}

	private static boolean isA(VertexClass type, VertexClass vc) {
		return type == vc || type.isSubClassOf(vc);
	}
}
