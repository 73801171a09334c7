package lv.lu.mii.repository.implementations.modelstore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;

/**
 * A class of DefaultModelStoreNoInheritance. associations and properties hold the members of the
 * class, namesMap the named ones by name (associations and attributes share one name space).
 * store is the owning store, null once the class is destroyed.
 */
public class ModelClass implements ClassObject {
	String							name;
	DefaultModelStoreNoInheritance	store;
	Collection						instances		= new OrderedSet();
	Collection						associations	= new OrderedSet();
	Collection						properties		= new OrderedSet();
	Map								namesMap		= new HashMap();

	public ModelClass(DefaultModelStoreNoInheritance store) {
		this.store = store;
	}

	void associationAdded(ModelAssociation association) {
		association.sourceClass = this;
		associations.add(association);
		if (association.sourceName != null)
			namesMap.put(association.sourceName, association);
	}

	void associationRemoved(ModelAssociation association) {
		associations.remove(association);
		if (association.sourceName != null)
			namesMap.remove(association.sourceName);
		association.sourceClass = null;
	}

	void propertyAdded(ModelAttribute property) {
		property.sourceClass = this;
		properties.add(property);
		if (property.sourceName != null)
			namesMap.put(property.sourceName, property);
	}

	void propertyRemoved(ModelAttribute property) {
		properties.remove(property);
		if (property.sourceName != null)
			namesMap.remove(property.sourceName);
		property.sourceClass = null;
	}

	/**
	 * True if no member of the class has the name yet. A null name is always free.
	 */
	boolean checkAttributeName(String newName) {
		return ((newName == null) || !namesMap.containsKey(newName));
	}

	void attributeRenamed(ClassAttribute attribute, String newName) {
		if (attribute.sourceName != null)
			namesMap.remove(attribute.sourceName);
		if (newName != null)
			namesMap.put(newName, attribute);
		attribute.sourceName = newName;
	}

	void destroy() {
		store = null;
	}
}
