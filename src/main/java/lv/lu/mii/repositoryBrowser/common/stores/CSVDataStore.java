/*
 * Presents one CSV file as a model with a single class, which is the store object itself. Each
 * header cell is a string attribute whose id is its name, and each non-empty row becomes an
 * Instance whose object is its own id. The store has no associations or links. The constructor
 * builds URI prefixes from the file path and calls reload, which parses the header into
 * attributeList and each row into an Instance numbered in row order. Edits change only the
 * in-memory lists until save rewrites the whole file.
 */
package lv.lu.mii.repositoryBrowser.common.stores;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class CSVDataStore implements DataAPITransactions {

	/**
	 * Row record: id is the row's position among the loaded rows as a decimal string, and it stays
	 * null for instances made by newInstance.
	 */
	private static class Instance {
		String id;
		
		/** Map<attrID, value>  */
		public Map values;
	}
	
	/** List of attributes. Attribute ID == String name.
	 * List<String> 
	 */
	private List attributeList = new ArrayList();
	
	/** List of instances.
	 * List<Instance> 
	 */
	private List instanceList = new ArrayList();	
	
	private String file;	
	private String instancePrefix;
	private String attributePrefix;
	
	/**
	 * Next row number to assign; reload sets it to 0 and is the only place that increments it.
	 */
	private int nextId;

	
	public CSVDataStore(String fileToLoad) throws IOException {
		this.file = fileToLoad;
		
		// For example, file "a.csv" gives "a.csv/inst#", so the third loaded row has the URI
		// "a.csv/inst#2"; getInstanceFromURI strips this prefix again.
		this.instancePrefix = file + "/inst#";
		this.attributePrefix = file + "/atr#";		
		reload();
	}


	/**
	 * After close, file is null, so reload only empties the store and the URIs are built from the
	 * text "null".
	 */
	public void close() {
		attributeList.clear();
		instanceList.clear();
		file = null;
	}
	
	public void reload() throws IOException {
		// Ids restart at 0 on each reload, so they are reassigned in row order, and instances held
		// from before the reload are no longer in instanceList.
		nextId = 0;
		instanceList.clear();
		if (file != null) {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				// An empty file has no header, so it gives no attributes and no rows.
				String line = reader.readLine();
				attributeList = line == null ? new ArrayList() : parseCSVRow(line);
				while ( (line=reader.readLine())!=null) {
					// Blank lines are skipped and use up no id.
					if (line.length() > 0) {
						List values = parseCSVRow(line);
						Instance inst = new Instance();
						inst.values = new HashMap(attributeList.size());
						inst.id = Integer.toString(nextId);

						nextId++;
						// Values past the header's count are ignored; if two header cells share a
						// name, the later column's value overwrites the earlier one in the map.
						for (int pos=0; pos<attributeList.size(); pos++) {
							// rows may have fewer values than attributes (empty trailing fields)
							inst.values.put(attributeList.get(pos), pos < values.size() ? values.get(pos) : null);
						}					
						instanceList.add(inst);
					}
				}
			} finally {
				reader.close();
			}
		}
	}

	/**
	 * Splits a row into trimmed fields at ';' or ','; a delimiter inside quotes does not split.
	 * For example, "a;b", c gives the first delimiter at 2, inside the quotes, so the quoted text
	 * "a;b" is taken and the ',' at 5 ends the field, giving ["a;b", "c"]. A trailing delimiter
	 * adds no empty field, and an empty row gives an empty list.
	 */
	private List parseCSVRow(String row) {
		List result = new ArrayList(5);
		int position = 0;
		while (position < row.length()) {
			String value = "";
			
			int openingQuotesPos = row.indexOf("\"", position);
			int commaPos = findDelim(row, position);
			if (commaPos == -1) {
				commaPos = row.length();
			}
			
			// Each quoted segment that starts before the current delimiter is copied without its
			// quotes, and the delimiter is searched again after the closing quote. Adjacent
			// segments join, so "a""b" gives ab.
			while (openingQuotesPos != -1 && openingQuotesPos < commaPos) {
				int closingQuotesPos = row.indexOf("\"", openingQuotesPos + 1);
				// An unclosed quote runs to the end of the row.
				if (closingQuotesPos == -1) {
					closingQuotesPos = row.length();
				}
				value += row.substring(position, openingQuotesPos).trim();				
				position = openingQuotesPos + 1;
				value += row.substring(position, closingQuotesPos).trim();
				// The min keeps position at the row's length when the quote was unclosed, so the
				// following substring calls stay in range.
				position = Math.min(closingQuotesPos + 1, row.length());

				openingQuotesPos = row.indexOf("\"", position);
				commaPos = findDelim(row, position);
				if (commaPos == -1) {
					commaPos = row.length();
				}				
			}
			value += row.substring(position, commaPos).trim();
			position = commaPos+1;
			result.add(value);
		}		
		return result;
	}


	/**
	 * Find position of next record delimiter : ";" or "," 
	 */
	private int findDelim(String row, int position) {
		int d1 = row.indexOf(";", position);
		int d2 = row.indexOf(",", position);
		if (d1 == -1)
			return d2;
		if (d2 == -1)
			return d1;
		return Math.min(d1, d2);
	}

	
	/**
	 * Writes ';'-separated rows and quotes every field. A null value becomes an empty field. Only
	 * attributes in attributeList are written. If the file cannot be opened, save throws.
	 */
	public void save() throws IOException {
		try {
			// Opening the writer creates the file or truncates it before anything is written.
			PrintWriter writer = new PrintWriter(file);
			for (Iterator iterator = attributeList.iterator(); iterator.hasNext();) {
				String atr = (String) iterator.next();
				writer.print(convertFieldToCSV(atr));
				if (iterator.hasNext()) {
					writer.print(";");
				}
			}
			writer.println();
			
			for (Iterator iterator = instanceList.iterator(); iterator.hasNext();) {
				Instance instance = (Instance) iterator.next();
				for (Iterator aiterator = attributeList.iterator(); aiterator.hasNext();) {
					String atr = (String) aiterator.next();
					// Values are Strings, since reload stores parsed text and setAttributeValue
					// stores value.toString().
					String value = (String) instance.values.get(atr);
					if (value != null)
						writer.print(convertFieldToCSV(value));
					
					if (aiterator.hasNext()) {
						writer.print(";");
					}
				}
				writer.println();
			}
			writer.close();
		} catch (FileNotFoundException e) {
			// The FileNotFoundException is kept as the cause.
			throw new IOException("Cannot save " + file, e);
		}
		
	}


	/**
	 * Double quotes become single quotes because parseCSVRow has no escape and would treat an
	 * embedded quote as a segment boundary; for example, say "x" is written as "say 'x'".
	 */
	private String convertFieldToCSV(String value) {
		value = value.replaceAll("\"", "'");
		return "\"" + value + "\"";
	}	
	
	public void executeStoredQuery(String file, String function) {
	}
	
	
	
	public boolean canWrite() {
		return true;
	}

	public boolean canChangeClasses() {
		return false;
	}

	public boolean canChangeAssociations() {
		return false;
	}
	
	public boolean canChangeAttributes() {
		return true;
	}
	
	/**
	 * classId is ignored. The new instance has a null id, so isInstanceValid is false for it, its
	 * URI ends in "null" and getInstanceFromURI cannot find it until a save and reload number it.
	 */
	public Object newInstance(Object classId) {
		Instance inst = new Instance();
		inst.values = new HashMap();
		instanceList.add(inst);
		return inst;
	}
	
	public boolean deleteInstance(Object instanceId) {
		// Instance does not override equals, so removal matches the same object; the result is
		// false if it is not in the list.
		return instanceList.remove(instanceId);
	}
	
	/**
	 * Any attribute name is accepted, but save writes only names in attributeList; a null value
	 * throws a NullPointerException.
	 */
	public void setAttributeValue(Object instanceId,	Object attrId, Object value) {
		((Instance)instanceId).values.put(attrId, value.toString());
	}
	
	/**
	 * The association writers do nothing and return null or false, matching canChangeAssociations
	 * returning false.
	 */
	public Object newLink(Object instanceId, Object assocId, Object valueId) {
		return null;
	}

	public Object setAssocValue(Object instanceId, Object assocId, Object valueId) {
		return null;
	}
	
	public boolean removeLink(Object linkId) {
		return false;		
	}
	
	public Object setLinkTarget(Object linkId, Object valueId) {
		return null;		
	}
	
	
	
	
	

	public String getDescription() {
		return file + " (CSV)";
	}
	
	/**
	 * Name of the single class, which findClass, getClassName and getClassURI match against the
	 * store object itself.
	 */
	public static String CLASS_NAME = "instances";

	public List getClassList() {
		return Collections.singletonList(this);
	}
	
	public Object findClass(String className) {
		if (CLASS_NAME.equals(className))
			return this;
		return null;
	}

	public String getClassName(Object classId) {
		if (classId == this)
			return CLASS_NAME;
		return null;
	}
	
	
	public String getClassURI(Object classId)  {
		if (classId == this) 
			return file + "#" + CLASS_NAME;
		return null;
	}

	public boolean isClassValid(Object classId)  {
		return classId == this;
	}
	
	
	public List getClassAttributes(Object classId) {
		// Returns the field itself, so a caller's changes affect save; reload replaces the list,
		// so a reference kept from before then is stale.
		if (classId == this)
			return attributeList;
		return null;
	}

	public List getClassAssociations(Object classId) {
		return Collections.emptyList();
	}
		
	
	public String getAttributeName(Object atrId) {
		return (String) atrId;
	}

	public String getAttributeURI(Object atrId) {
		return attributePrefix + atrId; 
	}

	public Object getAttributeType(Object atrId) {
		return TYPE_STRING;
	}

	
	public String getAssociationName(Object assocId) {
		return null;
	}

	public String getAssociationURI(Object assocId) {
		return null;
	}

	public Object getAssociationInverse(Object assocId) {
		return null;
	}

	public Object getAssociationTargetClass(Object association) {
		return null;
	}

	public Object getAssociationFromURI(Object fromClassId, String assocURI) {
		// Returns the URI string itself as the association id, even though getClassAssociations
		// lists none.
		if (fromClassId == this)
			return assocURI; 
		return null;
	}

	public List getInstances(Object classId) {
		// classId is ignored and the live list is returned.
		return instanceList;
	}

	
	public String getInstanceURI(Object instanceId) {
		return instancePrefix + ((Instance)instanceId).id;
	}

	public String getInstanceLocalID(Object inst) {
		return ((Instance)inst).id;
	}

	public Object getInstanceClass(Object inst) {
		return this;
	}

	
	public boolean isInstanceOf(Object instance, Object subclass) {
		return subclass == this;
	}

	public boolean isInstanceValid(Object instanceId) {
		// Only instances loaded from the file have an id, so only those count as valid.
		return instanceId instanceof Instance && ((Instance)instanceId).id != null;
	}
	
	public boolean isAssociationValid(Object associationId) {
		return false;
	}

	public Object getInstanceFromURI(String instanceURI) {
		// Linear search comparing id strings, e.g. "a.csv/inst#7" becomes "7".
		if (instanceURI.startsWith(instancePrefix)) {
			String instanceId = instanceURI.substring(instancePrefix.length(), instanceURI.length());
			for (Iterator iterator = instanceList.iterator(); iterator.hasNext();) {
				Instance instance = (Instance) iterator.next();
				if (instanceId.equals(instance.id))
					return instance;
			}
		}
		return null;
	}

	public List getLinkList(Object instanceId, Object assocId) {
		return  Collections.emptyList();
	}

	public Object getFirstLink(Object instanceId, Object assocId) {
		return  null;
	}

	public Object getLinkSource(Object linkId) {
		return null;
	}

	public Object getLinkTarget(Object linkId) {
		return null;
	}

	public Object getLinkAssoc(Object linkId) {
		return null;
	}

	public List getLinkedInstanceList(Object instanceId, Object assocId) {
		return Collections.emptyList();
	}
	
	public Object getAttributeValue(Object instanceId, Object atrId) {
		// Gives null for an unknown attribute name or for a row that was shorter than the header.
		return ((Instance)instanceId).values.get(atrId);
	}
	
}
