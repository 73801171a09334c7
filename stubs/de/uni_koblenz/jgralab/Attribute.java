// A small stand-in for JGraLab's Attribute, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

/**
 * An attribute of a vertex class. Its domain is one of String, Integer, Double, Boolean, kept as
 * the Java class of the values.
 */
public class Attribute {

	private String name;
	Class type;

	Attribute(String name, Class type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Class getType() {
		return type;
	}
}
