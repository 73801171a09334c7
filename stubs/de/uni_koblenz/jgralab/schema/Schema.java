// A small stand-in for JGraLab's Schema, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab.schema;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each vertex and edge class has an M1 class: an empty Java class named by the schema's package
 * and the class name (e.g. "lib.Book" in schema "lib.LibSchema"). compile() makes them in memory;
 * otherwise they are looked up through the context class loader, e.g. in a schema jar.
 */
public class Schema {

	/** M1 classes by Java name, made by compile() or found once */
	private static Map<String, Class> m1Classes = new HashMap<String, Class>();

	private String qualifiedName;
	Map<QualifiedName, GraphClass> graphClasses = new LinkedHashMap<QualifiedName, GraphClass>();

	public Schema(String qualifiedName) {
		this.qualifiedName = qualifiedName;
	}

	public Map<QualifiedName, GraphClass> getGraphClasses() {
		return graphClasses;
	}

	public GraphClass getGraphClass(QualifiedName name) {
		return graphClasses.get(name);
	}

	public void compile() {
		M1Loader loader = new M1Loader();
		for (GraphClass gc : graphClasses.values()) {
			for (VertexClass vc : gc.getVertexClasses()) {
				m1Classes.put(javaName(vc.getQualifiedName()), loader.define(javaName(vc.getQualifiedName())));
			}
			for (EdgeClass ec : gc.getEdgeClasses()) {
				m1Classes.put(javaName(ec.getQualifiedName()), loader.define(javaName(ec.getQualifiedName())));
			}
		}
	}

	/**
	 * Gives every vertex and edge class its M1 class.
	 */
	public void loadM1Classes() throws ClassNotFoundException {
		for (GraphClass gc : graphClasses.values()) {
			for (VertexClass vc : gc.getVertexClasses()) {
				vc.m1Class = m1Class(javaName(vc.getQualifiedName()));
			}
			for (EdgeClass ec : gc.getEdgeClasses()) {
				ec.m1Class = m1Class(javaName(ec.getQualifiedName()));
			}
		}
	}

	private static Class m1Class(String javaName) throws ClassNotFoundException {
		Class c = m1Classes.get(javaName);
		if (c == null) {
			c = Class.forName(javaName, false, Thread.currentThread().getContextClassLoader());
			m1Classes.put(javaName, c);
		}
		return c;
	}

	private String javaName(String name) {
		return qualifiedName.substring(0, qualifiedName.lastIndexOf('.') + 1) + name;
	}

	private static class M1Loader extends ClassLoader {

		M1Loader() {
			super(Schema.class.getClassLoader());
		}

		/**
		 * Defines "public class javaName {}" from a class file written here.
		 */
		Class define(String javaName) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			try {
				out.writeInt(0xCAFEBABE);
				out.writeShort(0);
				out.writeShort(52);
				out.writeShort(5); // constant pool entries 1 to 4
				out.writeByte(1);
				out.writeUTF(javaName.replace('.', '/'));
				out.writeByte(7);
				out.writeShort(1);
				out.writeByte(1);
				out.writeUTF("java/lang/Object");
				out.writeByte(7);
				out.writeShort(3);
				out.writeShort(0x21); // public, super
				out.writeShort(2); // this class
				out.writeShort(4); // super class
				out.writeShort(0); // interfaces
				out.writeShort(0); // fields
				out.writeShort(0); // methods
				out.writeShort(0); // attributes
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return defineClass(javaName, bytes.toByteArray(), 0, bytes.size());
		}
	}
}
