// A small stand-in for JGraLab's DirectedEdgeClass, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab.schema;

import de.uni_koblenz.jgralab.EdgeDirection;

/**
 * One end of an edge class as seen from a vertex: OUT from the from class, IN from the to class.
 */
public class DirectedEdgeClass {

	private EdgeClass edgeClass;
	private EdgeDirection direction;
	private String thatRolename;

	DirectedEdgeClass(EdgeClass edgeClass, EdgeDirection direction, String thatRolename) {
		this.edgeClass = edgeClass;
		this.direction = direction;
		this.thatRolename = thatRolename;
	}

	public EdgeClass getEdgeClass() {
		return edgeClass;
	}

	public EdgeDirection getDirection() {
		return direction;
	}

	/**
	 * The role name of the far end.
	 */
	public String getThatRolename() {
		return thatRolename;
	}
}
