// A small stand-in for JGraLab's VertexClass, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab.schema;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import de.uni_koblenz.jgralab.Attribute;

public class VertexClass {

	private GraphClass graphClass;
	private String qualifiedName;
	private boolean isAbstract;
	private List<VertexClass> superClasses;
	private List<Attribute> ownAttributes;
	Class m1Class;

	public VertexClass(GraphClass graphClass, QualifiedName qualifiedName, boolean isAbstract, List<VertexClass> superClasses, List<Attribute> ownAttributes) {
		this.graphClass = graphClass;
		this.qualifiedName = qualifiedName.getQualifiedName();
		this.isAbstract = isAbstract;
		this.superClasses = superClasses;
		this.ownAttributes = ownAttributes;
		graphClass.vertexClasses.put(qualifiedName, this);
	}

	/**
	 * Classes have no packages here, so the name is the qualified name.
	 */
	public String getName() {
		return qualifiedName;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public GraphClass getGraphClass() {
		return graphClass;
	}

	public boolean isAbstract() {
		return isAbstract;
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

	/**
	 * Own and inherited attributes, sorted by name.
	 */
	public SortedSet<Attribute> getAttributeList() {
		SortedSet<Attribute> result = new TreeSet<Attribute>(Comparator.comparing(Attribute::getName));
		result.addAll(ownAttributes);
		for (VertexClass superClass : superClasses) {
			result.addAll(superClass.getAttributeList());
		}
		return result;
	}

	/**
	 * The ends of the edge classes this class (or a superclass) takes part in: OUT where it is the
	 * from class, IN where it is the to class.
	 */
	public Set<DirectedEdgeClass> getDirectedEdgeClasses() {
		Set<DirectedEdgeClass> result = new LinkedHashSet<DirectedEdgeClass>();
		for (EdgeClass ec : graphClass.getEdgeClasses()) {
			if (ec.getFrom() == this || isSubClassOf(ec.getFrom())) {
				result.add(ec.getOutEdgeClass());
			}
			if (ec.getTo() == this || isSubClassOf(ec.getTo())) {
				result.add(ec.getInEdgeClass());
			}
		}
		return result;
	}

	/**
	 * True for direct and indirect superclasses, false for the class itself.
	 */
	public boolean isSubClassOf(VertexClass other) {
		for (VertexClass superClass : superClasses) {
			if (superClass == other || superClass.isSubClassOf(other)) {
				return true;
			}
		}
		return false;
	}
}
