// A small stand-in for JGraLab's EdgeDirection, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

/**
 * OUT: the vertex is the edge's alpha (from end); IN: it is the omega (to end).
 */
public enum EdgeDirection {
	IN, OUT
}
