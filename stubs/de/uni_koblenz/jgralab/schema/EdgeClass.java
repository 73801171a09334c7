// A small stand-in for JGraLab's EdgeClass, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab.schema;

import de.uni_koblenz.jgralab.EdgeDirection;

/**
 * Registers itself in its graph class under its name on construction; its OUT end carries the to
 * role, its IN end the from role.
 */
public class EdgeClass {

	private GraphClass graphClass;
	private String qualifiedName;
	private VertexClass from;
	private VertexClass to;
	private DirectedEdgeClass outEdgeClass;
	private DirectedEdgeClass inEdgeClass;
	Class m1Class;

	public EdgeClass(GraphClass graphClass, QualifiedName qualifiedName, VertexClass from, String fromRole, VertexClass to, String toRole) {
		this.graphClass = graphClass;
		this.qualifiedName = qualifiedName.getQualifiedName();
		this.from = from;
		this.to = to;
		outEdgeClass = new DirectedEdgeClass(this, EdgeDirection.OUT, toRole);
		inEdgeClass = new DirectedEdgeClass(this, EdgeDirection.IN, fromRole);
		graphClass.edgeClasses.put(qualifiedName, this);
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public GraphClass getGraphClass() {
		return graphClass;
	}

	/**
	 * The stand-in has no built-in classes.
	 */
	public boolean isInternal() {
		return false;
	}

	public Class getM1Class() {
		return m1Class;
	}

	public VertexClass getFrom() {
		return from;
	}

	public VertexClass getTo() {
		return to;
	}

	public DirectedEdgeClass getOutEdgeClass() {
		return outEdgeClass;
	}

	public DirectedEdgeClass getInEdgeClass() {
		return inEdgeClass;
	}
}
