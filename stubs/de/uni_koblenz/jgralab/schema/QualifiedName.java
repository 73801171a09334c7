// A small stand-in for JGraLab's QualifiedName, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab.schema;

public class QualifiedName {

	private String qualifiedName;

	public QualifiedName(String qualifiedName) {
		this.qualifiedName = qualifiedName;
	}

	public String getQualifiedName() {
		return qualifiedName;
	}

	public boolean equals(Object o) {
		return o instanceof QualifiedName && ((QualifiedName) o).qualifiedName.equals(qualifiedName);
	}

	public int hashCode() {
		return qualifiedName.hashCode();
	}
}
