// A small stand-in for JGraLab's GraphIO, written from GralabDataStore's calls; it is not JGraLab.
package de.uni_koblenz.jgralab;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.uni_koblenz.jgralab.schema.EdgeClass;
import de.uni_koblenz.jgralab.schema.GraphClass;
import de.uni_koblenz.jgralab.schema.QualifiedName;
import de.uni_koblenz.jgralab.schema.Schema;
import de.uni_koblenz.jgralab.schema.VertexClass;

/**
 * Reads and writes the plain subset of TG text that a small schema and graph need, all in one
 * file and in this order:
 * <pre>
 * Schema lib.LibSchema;
 * GraphClass Library;
 * VertexClass Person {name: String};
 * VertexClass Author: Person {books: Integer};
 * abstract VertexClass Thing;
 * EdgeClass Wrote from Author (0,*) role authors to Book (0,*) role works;
 * Graph "lib1" Library (3 1 3 1);
 * 2 Author &lt;1&gt; 2 "Bob";
 * 3 Book &lt;-1&gt; "Tales";
 * 1 Wrote;
 * </pre>
 * Classes have no packages. Attribute domains are String, Integer, Double and Boolean; vertex
 * lines give the values in attribute name order (inherited ones included), with "n" for null and
 * "t"/"f" for booleans. The incidence list &lt;...&gt; gives the vertex's edges in order, an edge
 * id for an edge that starts here and its negative for one that ends here. Edges have no
 * attributes. Saving writes the schema part back as it was read.
 */
public class GraphIO {

	public static Schema loadSchemaFromFile(String fileName) throws GraphIOException {
		TgScanner s = new TgScanner(read(fileName));
		try {
			return readSchema(s);
		} catch (RuntimeException e) {
			throw new GraphIOException("Cannot read " + fileName + " at offset " + s.start, e);
		}
	}

	/**
	 * The M1 classes of the schema must have been made by Schema.compile() or be loadable through
	 * the context class loader.
	 */
	public static Graph loadGraphFromFile(String fileName, Object progress) throws GraphIOException {
		TgScanner s = new TgScanner(read(fileName));
		try {
			Schema schema = readSchema(s);
			String schemaText = s.text.substring(0, s.start);
			try {
				schema.loadM1Classes();
			} catch (ClassNotFoundException e) {
				throw new GraphIOException("Schema classes not found, compile the schema or give its jar: " + e.getMessage(), e);
			}
			String id = s.next().substring(1);
			GraphClass graphClass = schema.getGraphClass(new QualifiedName(s.next()));
			s.expect("(");
			while (!s.next().equals(")")) {
				// the sizes and counts are taken from the lines that follow
			}
			s.expect(";");
			Graph graph = new Graph(schema, graphClass, id, schemaText);
			Map<Vertex, List<Integer>> incidences = new HashMap<Vertex, List<Integer>>();
			Map<Integer, Edge> edges = new HashMap<Integer, Edge>();
			for (String token = s.next(); token != null; token = s.next()) {
				int elementId = Integer.parseInt(token);
				String className = s.next();
				VertexClass vc = graphClass.getVertexClass(new QualifiedName(className));
				if (vc != null) {
					Vertex v = graph.addVertex(elementId, vc);
					List<Integer> ids = new ArrayList<Integer>();
					s.expect("<");
					for (String i = s.next(); !i.equals(">"); i = s.next()) {
						ids.add(Integer.valueOf(i));
					}
					incidences.put(v, ids);
					for (Attribute a : vc.getAttributeList()) {
						v.values.put(a.getName(), parseValue(s.next(), a.type));
					}
				} else {
					EdgeClass ec = graphClass.getEdgeClass(new QualifiedName(className));
					if (ec == null) {
						throw new GraphIOException("Unknown class " + className + " at offset " + s.start);
					}
					edges.put(elementId, graph.addEdge(elementId, ec));
				}
				s.expect(";");
			}
			for (Vertex v : graph.vertices) {
				for (Integer i : incidences.get(v)) {
					Edge e = edges.get(Math.abs(i));
					if (i > 0) {
						e.alpha = v;
						v.incidences.add(e);
					} else {
						e.omega = v;
						v.incidences.add(e.opposite);
					}
				}
			}
			for (Edge e : graph.edges) {
				if (e.alpha == null || e.omega == null) {
					throw new GraphIOException("Edge " + e.id + " lacks an end in " + fileName);
				}
			}
			return graph;
		} catch (RuntimeException e) {
			throw new GraphIOException("Cannot read " + fileName + " at offset " + s.start, e);
		}
	}

	public static void saveGraphToFile(String fileName, Graph graph, Object progress) throws GraphIOException {
		StringBuilder out = new StringBuilder(graph.schemaText);
		out.append("Graph \"" + graph.id + "\" " + graph.graphClass.getQualifiedName() + " (" + graph.maxVertexId + " "
				+ graph.maxEdgeId + " " + graph.vertices.size() + " " + graph.edges.size() + ");\n");
		for (Vertex v : graph.vertices) {
			out.append(v.id + " " + v.type.getQualifiedName() + " <");
			for (int i = 0; i < v.incidences.size(); i++) {
				Edge e = v.incidences.get(i);
				out.append((i > 0 ? " " : "") + (e.normal ? e.id : -e.id));
			}
			out.append(">");
			for (Attribute a : v.type.getAttributeList()) {
				out.append(" " + formatValue(v.values.get(a.getName())));
			}
			out.append(";\n");
		}
		for (Edge e : graph.edges) {
			out.append(e.id + " " + e.type.getQualifiedName() + ";\n");
		}
		try {
			Files.write(Paths.get(fileName), out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new GraphIOException("Cannot write " + fileName, e);
		}
	}

	private static String read(String fileName) throws GraphIOException {
		try {
			return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new GraphIOException("Cannot read " + fileName, e);
		}
	}

	/**
	 * Reads up to and including the "Graph" keyword (or the end), so s.start is where the schema
	 * part ends.
	 */
	private static Schema readSchema(TgScanner s) throws GraphIOException {
		s.expect("Schema");
		Schema schema = new Schema(s.next());
		s.expect(";");
		GraphClass graphClass = null;
		for (String token = s.next(); token != null && !token.equals("Graph"); token = s.next()) {
			if (token.equals("GraphClass")) {
				graphClass = new GraphClass(schema, new QualifiedName(s.next()));
			} else if (token.equals("VertexClass") || token.equals("abstract") && s.next().equals("VertexClass")) {
				readVertexClass(s, graphClass, token.equals("abstract"));
			} else if (token.equals("EdgeClass")) {
				readEdgeClass(s, graphClass);
			} else {
				throw new GraphIOException("Unexpected " + token + " at offset " + s.start);
			}
			s.expect(";");
		}
		return schema;
	}

	private static void readVertexClass(TgScanner s, GraphClass graphClass, boolean isAbstract) throws GraphIOException {
		QualifiedName name = new QualifiedName(s.next());
		List<VertexClass> superClasses = new ArrayList<VertexClass>();
		if (s.peek().equals(":")) {
			do {
				s.next();
				superClasses.add(vertexClass(s, graphClass, s.next()));
			} while (s.peek().equals(","));
		}
		List<Attribute> attributes = new ArrayList<Attribute>();
		if (s.peek().equals("{")) {
			do {
				s.next();
				String attributeName = s.next();
				s.expect(":");
				attributes.add(new Attribute(attributeName, domain(s, s.next())));
			} while (s.peek().equals(","));
			s.expect("}");
		}
		new VertexClass(graphClass, name, isAbstract, superClasses, attributes);
	}

	private static void readEdgeClass(TgScanner s, GraphClass graphClass) throws GraphIOException {
		QualifiedName name = new QualifiedName(s.next());
		s.expect("from");
		VertexClass from = vertexClass(s, graphClass, s.next());
		String fromRole = readEnd(s);
		s.expect("to");
		VertexClass to = vertexClass(s, graphClass, s.next());
		String toRole = readEnd(s);
		new EdgeClass(graphClass, name, from, fromRole, to, toRole);
	}

	/**
	 * Reads "(min,max)" and an optional "role name"; the multiplicity is not kept.
	 */
	private static String readEnd(TgScanner s) throws GraphIOException {
		s.expect("(");
		s.next();
		s.expect(",");
		s.next();
		s.expect(")");
		if ("role".equals(s.peek())) {
			s.next();
			return s.next();
		}
		return "";
	}

	private static VertexClass vertexClass(TgScanner s, GraphClass graphClass, String name) throws GraphIOException {
		VertexClass vc = graphClass.getVertexClass(new QualifiedName(name));
		if (vc == null) {
			throw new GraphIOException("Unknown vertex class " + name + " at offset " + s.start);
		}
		return vc;
	}

	private static Class domain(TgScanner s, String name) throws GraphIOException {
		if (name.equals("String")) {
			return String.class;
		} else if (name.equals("Integer")) {
			return Integer.class;
		} else if (name.equals("Double")) {
			return Double.class;
		} else if (name.equals("Boolean")) {
			return Boolean.class;
		}
		throw new GraphIOException("Unknown domain " + name + " at offset " + s.start);
	}

	private static Object parseValue(String token, Class type) {
		if (token.equals("n")) {
			return null;
		} else if (type == String.class) {
			return token.substring(1);
		} else if (type == Integer.class) {
			return Integer.valueOf(token);
		} else if (type == Double.class) {
			return Double.valueOf(token);
		}
		return Boolean.valueOf(token.equals("t"));
	}

	private static String formatValue(Object value) {
		if (value == null) {
			return "n";
		} else if (value instanceof String) {
			return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
		} else if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "t" : "f";
		}
		return value.toString();
	}

	/**
	 * Splits TG text into words, single punctuation characters and strings. A string token keeps
	 * its opening quote, so "n" (null) and "\"n\"" differ, and has its escapes undone.
	 */
	private static class TgScanner {

		private static final String PUNCTUATION = ";{}:,()<>\"";

		private String text;
		private int pos;
		/** where the last token read starts */
		private int start;

		TgScanner(String text) {
			this.text = text;
		}

		String next() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			start = pos;
			if (pos == text.length()) {
				return null;
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				StringBuilder b = new StringBuilder("\"");
				for (char d = text.charAt(pos++); d != '"'; d = text.charAt(pos++)) {
					if (d == '\\') {
						d = text.charAt(pos++);
						d = d == 'n' ? '\n' : d;
					}
					b.append(d);
				}
				return b.toString();
			} else if (PUNCTUATION.indexOf(c) >= 0) {
				return String.valueOf(c);
			}
			while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && PUNCTUATION.indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			return text.substring(start, pos);
		}

		String peek() {
			int oldPos = pos;
			int oldStart = start;
			String token = next();
			pos = oldPos;
			start = oldStart;
			return token;
		}

		void expect(String token) throws GraphIOException {
			if (!token.equals(next())) {
				throw new GraphIOException("Expected " + token + " at offset " + start);
			}
		}
	}
}
