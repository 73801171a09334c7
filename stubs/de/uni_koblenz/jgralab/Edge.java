// A small stand-in for JGraLab's Edge, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

import de.uni_koblenz.jgralab.schema.DirectedEdgeClass;
import de.uni_koblenz.jgralab.schema.EdgeClass;

/**
 * Each edge has two objects: the normal one (this = alpha, that = omega) and its opposite, which
 * is seen from the omega end. The ends are kept on the normal one.
 */
public class Edge {

	int id;
	EdgeClass type;
	boolean normal;
	Edge opposite;
	Vertex alpha;
	Vertex omega;

	Edge(int id, EdgeClass type) {
		this.id = id;
		this.type = type;
		normal = true;
		opposite = new Edge(this);
	}

	private Edge(Edge normalEdge) {
		id = normalEdge.id;
		type = normalEdge.type;
		normal = false;
		opposite = normalEdge;
	}

	Edge normalEdge() {
		return normal ? this : opposite;
	}

	public Vertex getThis() {
		return normal ? alpha : opposite.omega;
	}

	public Vertex getThat() {
		return normal ? omega : opposite.alpha;
	}

	public void setThat(Vertex v) {
		getThat().incidences.remove(opposite);
		v.incidences.add(opposite);
		if (normal) {
			omega = v;
		} else {
			opposite.alpha = v;
		}
	}

	public Edge getNextEdgeOfClass(EdgeClass edgeClass, EdgeDirection direction, boolean explicitType) {
		Vertex v = getThis();
		return v.edgeOfClass(v.incidences.indexOf(this) + 1, edgeClass, direction);
	}

	/**
	 * The edge class end as seen from getThis().
	 */
	public DirectedEdgeClass getDirectedEdgeClass() {
		return normal ? type.getOutEdgeClass() : type.getInEdgeClass();
	}
}
