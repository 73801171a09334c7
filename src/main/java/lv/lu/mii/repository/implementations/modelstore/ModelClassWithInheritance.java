package lv.lu.mii.repository.implementations.modelstore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;

/**
 * A class of DefaultModelStore. superclasses and subclasses are the transitive closures of the
 * direct ones and include the class itself. The inherited associations, properties and namesMap
 * hold the own members plus those of all superclasses; directAssociations and directProperties
 * hold the own members only. A member added to or removed from a class is added to or removed
 * from all its subclasses as well.
 */
public class ModelClassWithInheritance extends ModelClass {
	boolean		abstractFlag		= false;
	Collection	directSuperclasses	= new OrderedSet();
	Collection	directSubclasses	= new OrderedSet();
	Collection	superclasses		= new OrderedSet();
	Collection	subclasses			= new OrderedSet();
	Collection	directAssociations	= new OrderedSet();
	Collection	directProperties	= new OrderedSet();

	public ModelClassWithInheritance(DefaultModelStore store) {
		super(store);
		superclasses.add(this);
		subclasses.add(this);
	}

	void associationAdded(ModelAssociation association) {
		association.sourceClass = this;
		directAssociations.add(association);
		for (Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
			ModelClass cl = (ModelClass)iterator.next();
			cl.associations.add(association);
			if (association.sourceName != null)
				cl.namesMap.put(association.sourceName, association);
		}
	}

	void associationRemoved(ModelAssociation association) {
		directAssociations.remove(association);
		for (Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
			ModelClass cl = (ModelClass)iterator.next();
			cl.associations.remove(association);
			if (association.sourceName != null)
				cl.namesMap.remove(association.sourceName);
		}
		association.sourceClass = null;
	}

	void propertyAdded(ModelAttribute property) {
		property.sourceClass = this;
		directProperties.add(property);
		for (Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
			ModelClass cl = (ModelClass)iterator.next();
			cl.properties.add(property);
			if (property.sourceName != null)
				cl.namesMap.put(property.sourceName, property);
		}
	}

	void propertyRemoved(ModelAttribute property) {
		directProperties.remove(property);
		for (Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
			ModelClass cl = (ModelClass)iterator.next();
			cl.properties.remove(property);
			if (property.sourceName != null)
				cl.namesMap.remove(property.sourceName);
		}
		property.sourceClass = null;
	}

	/**
	 * The name must be free in every subclass, as they all see the member.
	 */
	boolean checkAttributeName(String newName) {
		for (Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
			ModelClass cl = (ModelClass)iterator.next();
			if ((newName != null) && cl.namesMap.containsKey(newName))
				return false;
		}
		return true;
	}

	void attributeRenamed(ClassAttribute attribute, String newName) {
		for (Iterator iterator = subclasses.iterator(); iterator.hasNext();) {
			ModelClass cl = (ModelClass)iterator.next();
			if (attribute.sourceName != null)
				cl.namesMap.remove(attribute.sourceName);
			if (newName != null)
				cl.namesMap.put(newName, attribute);
		}
		attribute.sourceName = newName;
	}

	/**
	 * Makes sup a direct superclass of sub. sub and all its subclasses get sup and its superclasses
	 * with their members.
	 */
	static void superclassAdded(ModelClassWithInheritance sub, ModelClassWithInheritance sup) {
		sub.directSuperclasses.add(sup);
		sup.directSubclasses.add(sub);
		List lower = new ArrayList(sub.subclasses);
		List upper = new ArrayList(sup.superclasses);
		for (Iterator iterator = lower.iterator(); iterator.hasNext();) {
			ModelClassWithInheritance cl = (ModelClassWithInheritance)iterator.next();
			cl.superclasses.addAll(upper);
			cl.associations.addAll(sup.associations);
			cl.properties.addAll(sup.properties);
			cl.namesMap.putAll(sup.namesMap);
		}
		for (Iterator iterator = upper.iterator(); iterator.hasNext();) {
			ModelClassWithInheritance cl = (ModelClassWithInheritance)iterator.next();
			cl.subclasses.addAll(lower);
		}
	}

	/**
	 * Counterpart of superclassAdded. The closures of sub and its subclasses, and of sup and its
	 * superclasses, are recomputed, since a class may still be reached by another path. Members of
	 * classes that are no longer superclasses are dropped.
	 */
	static void superclassRemoved(ModelClassWithInheritance sub, ModelClassWithInheritance sup) {
		sub.directSuperclasses.remove(sup);
		sup.directSubclasses.remove(sub);
		List lower = new ArrayList(sub.subclasses);
		List upper = new ArrayList(sup.superclasses);
		for (Iterator iterator = lower.iterator(); iterator.hasNext();) {
			ModelClassWithInheritance cl = (ModelClassWithInheritance)iterator.next();
			Set reached = new HashSet();
			reach(cl, reached, true);
			cl.superclasses.retainAll(reached);
			retainMembers(cl.associations, cl.superclasses);
			retainMembers(cl.properties, cl.superclasses);
			retainMembers(cl.namesMap.values(), cl.superclasses);
		}
		for (Iterator iterator = upper.iterator(); iterator.hasNext();) {
			ModelClassWithInheritance cl = (ModelClassWithInheritance)iterator.next();
			Set reached = new HashSet();
			reach(cl, reached, false);
			cl.subclasses.retainAll(reached);
		}
	}

	private static void reach(ModelClassWithInheritance cl, Set reached, boolean up) {
		if (!reached.add(cl))
			return;
		for (Iterator iterator = (up ? cl.directSuperclasses : cl.directSubclasses).iterator(); iterator.hasNext();) {
			reach((ModelClassWithInheritance)iterator.next(), reached, up);
		}
	}

	private static void retainMembers(Collection members, Collection classes) {
		for (Iterator iterator = members.iterator(); iterator.hasNext();) {
			ClassAttribute member = (ClassAttribute)iterator.next();
			if (!classes.contains(member.sourceClass))
				iterator.remove();
		}
	}
}
