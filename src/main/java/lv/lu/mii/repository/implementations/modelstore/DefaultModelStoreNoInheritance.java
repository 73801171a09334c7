/*
 * Keeps a whole model in memory: classes, their attributes and associations, instances, attribute
 * values and links between instances. Each association and each link is a pair of halves that
 * point at each other through inverse, one half owned by each end. Deleting cascades: a class
 * takes its instances, associations and attributes with it, and an instance or association takes
 * its links. A deleted object stays in memory but is marked by nulled references, such as type or
 * inverse, which the isXValid methods and the argument checks test.
 */
package lv.lu.mii.repository.implementations.modelstore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.commonutils.Utils;
import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.repository.interfaces.fullstore.ModelStoreNoInheritance;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

public class DefaultModelStoreNoInheritance implements ModelStoreNoInheritance {
	/**
	 * Holds the classes in an OrderedSet, and getClassList hands out copies of it.
	 */
	List			classList	 = new OrderedSet();
	/**
	 * Maps names to classes for named classes only. setClassName and deleteClass keep it in step
	 * with each class's name field.
	 */
	Map				classNameMap = new HashMap();
	
	
	
	
	
	
	public List getClassList() {
		return new ArrayList(classList);
	}

	public ClassObject findClass(String className) {
		return (ClassObject)classNameMap.get(className);
	}

	public String getClassName(ClassObject classObject) {
		return ((ModelClass)classObject).name;
	}

	public List getAssociationList(ClassObject sourceClass) {
		return new ArrayList(((ModelClass)sourceClass).associations);
	}

	public AssociationObject findAssociation(ClassObject sourceClass, String associationName) {
		ModelClass cl = (ModelClass)sourceClass;
		// Attributes and associations share the class's names map, so the lookup is then limited
		// to associations. If the name is missing or belongs to an attribute, the result is null.
		ClassAttribute atr = (ClassAttribute)cl.namesMap.get(associationName);
		if (cl.associations.contains(atr)) {
			return (AssociationObject)atr;
		}
		return null;
	}

	public ClassObject getSourceClass(AssociationObject associationObject) {
		return ((ModelAssociation)associationObject).sourceClass;
	}

	public ClassObject getTargetClass(AssociationObject associationObject) {
		// An association's target class is the source class of its inverse half.
		return ((ModelAssociation)associationObject).inverse.sourceClass;
	}

	public String getAssociationName(AssociationObject associationObject) {
		return ((ModelAssociation)associationObject).sourceName;
	}

	public String getAssociationInverseName(AssociationObject associationObject) {
		return ((ModelAssociation)associationObject).inverse.sourceName;
	}

	public AssociationObject getAssociationInverse(AssociationObject associationObject) {
		return ((ModelAssociation)associationObject).inverse;
	}

	public List getAttributeList(ClassObject sourceClass) {
		return new ArrayList(((ModelClass)sourceClass).properties);
	}

	public AttributeObject findAttribute(ClassObject sourceClass, String prpertyName) {
		if (!isClassValid(sourceClass))
			throw new IllegalArgumentException("source class not valid");
		ModelClass cl = (ModelClass)sourceClass;
		ClassAttribute atr = (ClassAttribute)cl.namesMap.get(prpertyName);
		// Mirrors findAssociation: a name that resolves to an association gives null here.
		if (cl.properties.contains(atr)) {
			return (AttributeObject)atr;
		}
		return null;
	}

	public String getAttributeName(AttributeObject attributeObject) {
		return ((ModelAttribute)attributeObject).sourceName;
	}

	public AttributeType getAttributeType(AttributeObject attributeObject) {
		return ((ModelAttribute)attributeObject).type;
	}

	public ClassObject getAttributeClass(AttributeObject attributeObject) {
		return ((ModelAttribute)attributeObject).sourceClass;
	}

	public List getInstances(ClassObject classObject) {
		return new ArrayList(((ModelClass)classObject).instances);
	}

	public List getLinks(InstanceObject instance) {
		return new ArrayList(((ModelInstance)instance).outLinks);
	}

	public List getLinks(AssociationObject association) {
		return new ArrayList(((ModelAssociation)association).links);
	}

	public List getLinks(InstanceObject instance, AssociationObject association) {
		return new ArrayList(((ModelInstance)instance).getLinks((ModelAssociation)association));
	}

	public List getLinkInstances(InstanceObject instance, AssociationObject association) {
		// Each link half listed on the instance starts at that instance, so the result is the
		// target of each half, in the order the links are listed.
		List links = ((ModelInstance)instance).getLinks((ModelAssociation)association);
		ArrayList result = new ArrayList(links.size());
		for (Iterator iterator = links.iterator(); iterator.hasNext();) {
			ModelLink link = (ModelLink)iterator.next();
			result.add(link.getTarget());
		}
		return result;
	}
	
	public ClassObject getInstanceClass(InstanceObject instance) {
		return ((ModelInstance)instance).type;
	}

	public AssociationObject getLinkAssociation(LinkObject link) {
		return ((ModelLink)link).getType();
	}

	public InstanceObject getLinkSource(LinkObject link) {
		return ((ModelLink)link).getSource();
	}

	public InstanceObject getLinkTarget(LinkObject link) {
		return ((ModelLink)link).getTarget();
	}

	public LinkObject getLinkInverse(LinkObject link) {
		return ((ModelLink)link).getInverse();
	}

	public Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
		if ((instance == null) || (attribute == null))
			throw new IllegalArgumentException("some parameter is null");
			
		// An attribute that was never set gives null, the same as one set to null.
		return ((ModelInstance)instance).attributeMap.get(attribute);
	}
	
	public boolean isClassValid(ClassObject c) {
		// A class counts as valid only if its store field points to this store.
		return ((c != null) && (((ModelClass)c).store == this));
	}

	public boolean isAttributeValid(AttributeObject p) {
		return ((p != null) && isClassValid(((ModelAttribute)p).sourceClass));
	}

	public boolean isAssociationValid(AssociationObject p) {
		return (((ModelAssociation)p).inverse != null);
	}
	
	
	public boolean isInstanceValid(InstanceObject i) {
		return ((i != null) && (((ModelInstance)i).type != null));
	}

	public boolean isLinkValid(LinkObject l) {
		return ((l != null) && (((ModelLink)l).type != null));
	}

	public InstanceObject newInstance(ClassObject classObject) {
		ModelClass theClass = (ModelClass)classObject;
		if ((theClass == null) || (theClass.store != this))
			throw new IllegalArgumentException();
		// Instances are kept only in their class's instances collection; the store has no list of
		// its own.
		ModelInstance rc = new ModelInstance(theClass);
		theClass.instances.add(rc);
		return rc;
	}

	public void deleteInstance(InstanceObject instance) {
		 ModelInstance inst = (ModelInstance)instance;
		 if (inst.type == null) 
			throw new IllegalArgumentException();
		// Iterates a copy of the links. Each deleteLink removes both halves, so outLinks must be
		// empty afterwards. type is cleared last because the removal needs it. A link from the
		// instance to itself has both halves in the copy, so the second half is skipped.
		for (Iterator iterator = getLinks(instance).iterator(); iterator.hasNext();) {
			LinkObject object = (LinkObject)iterator.next();
			if (isLinkValid(object))
				deleteLink(object);
		}
		Utils.assertTrue(inst.outLinks.isEmpty());
		// Values are dropped before the class lets go of the instance. A null type then makes
		// isInstanceValid false.
		inst.attributeMap.clear();
		inst.type.instances.remove(inst);
		inst.type = null;
	}

	public LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
		ModelAssociation assoc = (ModelAssociation)association;
		ModelInstance sourceInst = (ModelInstance)source;
		ModelInstance targetInst = (ModelInstance)target;
		// The source must be an instance of the association's source class and the target an
		// instance of the inverse half's source class, as isInstanceOf decides. In the subclass
		// store that test includes subclasses.
		if ((source == null) || (target == null) || (assoc == null) || (assoc.inverse == null))
			throw new IllegalArgumentException();
		if (!isInstanceOf(sourceInst, assoc.sourceClass) || !isInstanceOf(targetInst, assoc.inverse.sourceClass))
			throw new IllegalArgumentException();


		// Both halves are built and linked to each other first. Each is then filed on its own
		// end's instance and on its own association half, so a link can be walked from either
		// side.
		ModelLink rc 	= new ModelLink(assoc);
		ModelLink inv 	= new ModelLink(assoc.inverse);
		inv.inverse		= rc;
		rc.inverse		= inv;
		sourceInst.linkAdded(rc);
		targetInst.linkAdded(inv);
		assoc.links.add(rc);
		assoc.inverse.links.add(inv);

		return rc;
	}

	public void deleteLink(LinkObject ll) {
		ModelLink link = (ModelLink)ll;
		if (link.type == null) 
			throw new IllegalArgumentException();
		// Both halves are detached from their instances and association halves before the inverse
		// and type fields are cleared, since the earlier steps read them. Afterwards isLinkValid
		// is false for both halves.
		link.source.linkRemoved(link);
		link.inverse.source.linkRemoved(link.inverse);
		link.type.links.remove(link);
		link.inverse.type.links.remove(link.inverse);
		link.inverse.type = null;
		link.type = null;
		link.inverse.inverse = null;
		link.inverse = null;
	}

	public void setLinkSource(LinkObject ll, InstanceObject instance) {
		ModelLink link = (ModelLink)ll;
		ModelInstance inst = (ModelInstance)instance;
		// The new source must be a live instance of the association's source class. Otherwise
		// nothing changes.
		if ((link.type == null) || (inst == null) || (inst.type == null) || !isInstanceOf(inst, link.type.sourceClass))
			throw new IllegalArgumentException();
		link.source.linkRemoved(link);
		inst.linkAdded(link);
	}

	public void setLinkTarget(LinkObject ll, InstanceObject instance) {
		ModelLink link = (ModelLink)ll;
		if (link.inverse == null)
			throw new IllegalArgumentException();
		// A link's target is the source of its inverse half, so moving the target means moving the
		// inverse half's source.
		setLinkSource(link.inverse, instance);
	}
	
	public boolean isInstanceOf(InstanceObject inst, ClassObject theClass) {
		return ((inst != null) && (theClass != null) && (((ModelInstance)inst).type == theClass));
	}
	
	public void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
		ModelInstance inst = (ModelInstance)instance;
		ModelAttribute prop = (ModelAttribute)attribute;
		if ((inst == null) || (inst.type == null) ||			
			(prop == null) || (prop.sourceClass == null) || (prop.type == null))
			throw new IllegalArgumentException();
		if (!isInstanceOf(inst, prop.sourceClass))
			throw new IllegalArgumentException();
		// A null value is always accepted and stored as an entry with a null value. Otherwise the
		// value's runtime class must match: Time is stored as a String, and Real takes only
		// Double. Example: an Integer attribute given the Long 5L throws.
		if (value != null) {
			if (((prop.type == AttributeType.String) && !(value instanceof String)) ||
				((prop.type == AttributeType.Integer) && !(value instanceof Integer)) ||
				((prop.type == AttributeType.Real) && !(value instanceof Double)) ||
				((prop.type == AttributeType.Boolean) && !(value instanceof Boolean)) ||
				((prop.type == AttributeType.Time) && !(value instanceof String)))
				throw new IllegalArgumentException("Attribute type error - " + prop.type + " reqired, got" + value.getClass());
		}		
		inst.attributeMap.put(prop, value);
	}

	public void save() {
		
	}

	public ClassObject newClass() {
		ModelClass theClass = new ModelClass(this);
		classList.add(theClass);
		return theClass;
	}

	public void deleteClass(ClassObject classObject) {
		ModelClass theClass = (ModelClass)classObject;
		if ((theClass == null) || (theClass.store != this))
			throw new IllegalArgumentException();
		// Deleting the instances first also deletes their links, before the associations and
		// attributes they refer to are removed.
		for (Iterator iterator = getInstances(theClass).iterator(); iterator.hasNext();) {
			ModelInstance instance = (ModelInstance)iterator.next();
			deleteInstance(instance);
		}
		for (Iterator iterator = getAssociationList(theClass).iterator(); iterator.hasNext();) {
			ModelAssociation association = (ModelAssociation)iterator.next();
			// For an association from a class to itself, both halves are in this list. Deleting
			// the first half nulls the second half's inverse, so the second is skipped here.
			if (association.inverse != null)
				deleteAssociation(association);
		}
		for (Iterator iterator = getAttributeList(theClass).iterator(); iterator.hasNext();) {
			ModelAttribute property = (ModelAttribute)iterator.next();
			deleteAttribute(property);
		}
		classList.remove(theClass);
		if (theClass.name != null)
			classNameMap.remove(theClass.name);
		theClass.destroy();
	}

	public boolean setClassName(ClassObject classObject, String name) {
		ModelClass theClass = (ModelClass)classObject;
		if ((theClass == null) || (theClass.store != this))
			throw new IllegalArgumentException();
		// Runs only when the name actually changes, null included. A name already used by another
		// class throws. A null name removes the class from the index. The method returns true
		// whether or not anything changed.
		if (!(((theClass.name == null) && (name == null)) || ((theClass.name != null) && theClass.name.equals(name))))
			{
			// Because this check runs only when the name differs, a name found in the map must
			// belong to a different class.
			if ((name != null) && classNameMap.containsKey(name))
				throw new IllegalArgumentException();
			if (theClass.name != null)
				classNameMap.remove(theClass.name);
			theClass.name = name;
			if (name != null)
				classNameMap.put(name, theClass);
		}
		return true;
	}

	public AssociationObject newAssociation(ClassObject sourceClass, ClassObject targetClass) {
		ModelClass source = (ModelClass)sourceClass;	 
		ModelClass target = (ModelClass)targetClass;
		if ((source == null) || (source.store != this))
			throw new IllegalArgumentException();
		// The cast target is used without a null check, so a null target class gives a
		// NullPointerException rather than an IllegalArgumentException.
		if ((target.store != this))
			throw new IllegalArgumentException();
		
		// The inverse half belongs to the target class, and each half is registered with its own
		// class. When source and target are the same class, both halves end up on that class.
		ModelAssociation rc = new ModelAssociation();
		ModelAssociation inv = new ModelAssociation();
		rc.inverse = inv;
		inv.inverse = rc;														
		source.associationAdded(rc);
		target.associationAdded(inv);
		return rc;
	}

	public void deleteAssociation(AssociationObject associationObject) {
		ModelAssociation assoc = (ModelAssociation)associationObject;
		if ((assoc == null) || (assoc.sourceClass == null))
			throw new IllegalArgumentException();
		// getLinks on this half lists only the links stored on it, but deleteLink also removes
		// each partner half from the inverse association.
		for (Iterator iterator = getLinks(assoc).iterator(); iterator.hasNext();) {
			ModelLink link = (ModelLink)iterator.next();
			deleteLink(link);
		}
		assoc.sourceClass.associationRemoved(assoc);
		assoc.inverse.sourceClass.associationRemoved(assoc.inverse);
		assoc.inverse.inverse = null;
		assoc.inverse = null;
	}

	public boolean setAssociationName(AssociationObject propertyObject, String name) {
		ModelAssociation assoc = (ModelAssociation)propertyObject;
		if ((assoc == null) || (assoc.inverse == null) || (assoc.sourceClass == null))
			throw new IllegalArgumentException();
		ModelClass theClass = assoc.sourceClass;
		// The name is checked with the owning class's checkAttributeName only when it differs from
		// the current one, since attributes and associations share that class's names.
		if (!(((assoc.sourceName == null) && (name == null)) || ((assoc.sourceName != null) && assoc.sourceName.equals(name))))
			{
			if (!theClass.checkAttributeName(name))
				throw new IllegalArgumentException();
			theClass.attributeRenamed(assoc, name);
			}
 		return true;
	}

	public boolean setAssociationInverseName(AssociationObject propertyObject, String name) {
		ModelAssociation assoc = (ModelAssociation)propertyObject;
		if (assoc.inverse == null)
			throw new IllegalArgumentException();
		// The inverse name belongs to the half owned by the target class, so it is checked against
		// that class's names.
		return setAssociationName(assoc.inverse, name);
	}

	public AttributeObject newAttribute(ClassObject classObject, AttributeType type) {
		ModelClass theClass = (ModelClass)classObject;
		if ((theClass.store != this) || (type == null))
			throw new IllegalArgumentException();
		ModelAttribute rc = new ModelAttribute();
		rc.type = type;
		theClass.propertyAdded(rc);
		return rc;
	}

	public void deleteAttribute(AttributeObject attributeObject) {
		 ModelAttribute prop = (ModelAttribute)attributeObject;
		 if (prop.sourceClass == null)
		 	throw new IllegalArgumentException();
		 // Each instance that getInstances returns gets a null value for this attribute before it
		 // is detached from its class. In the subclass store that list also covers instances of
		 // subclasses.
		 for (Iterator iterator = getInstances(prop.sourceClass).iterator(); iterator.hasNext();) {
		 	ModelInstance instance = (ModelInstance)iterator.next();
		 	setAttributeValue(instance, prop, null);
		 }
		 prop.sourceClass.propertyRemoved(prop);
	}

	public boolean setAttributeName(AttributeObject attributeObject, String name) {
		ModelAttribute prop = (ModelAttribute)attributeObject;
		if ((prop == null) || (prop.sourceClass == null))
			throw new IllegalArgumentException();
 		ModelClass theClass = prop.sourceClass;
		// Renaming follows the same rules as setAssociationName. Keeping the same name is allowed
		// and returns true.
		if (!(((prop.sourceName == null) && (name == null)) || ((prop.sourceName != null) && prop.sourceName.equals(name))))
			{
			if (!theClass.checkAttributeName(name))
				throw new IllegalArgumentException("Attribute or association with this name already present");
			theClass.attributeRenamed(prop, name);
			}
		return true;
	}
}
