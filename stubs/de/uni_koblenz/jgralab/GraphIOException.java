// A small stand-in for JGraLab's GraphIOException, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

public class GraphIOException extends Exception {

	public GraphIOException(String message) {
		super(message);
	}

	public GraphIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
