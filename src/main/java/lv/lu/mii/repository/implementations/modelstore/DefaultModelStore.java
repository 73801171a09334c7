/*
 * Adds class inheritance and abstract classes on top of the flat store it extends, and expects
 * every class to be a ModelClassWithInheritance made by its own newClass. Queries read the sets
 * kept on each class: direct and full superclass and subclass sets, plus direct and inherited
 * members. addInheritance and removeInheritance pass the set updates to static helpers on that
 * class type. The parent's newLink, setLinkSource and setAttributeValue call isInstanceOf, so the
 * override here also makes them accept instances of subclasses.
 */
package lv.lu.mii.repository.implementations.modelstore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;

public class DefaultModelStore extends DefaultModelStoreNoInheritance implements ModelStore {
	
	@Override
	public boolean isAbstract(ClassObject classObject) {
		return ((ModelClassWithInheritance)classObject).abstractFlag;
	}

	@Override
	public boolean addInheritance(ClassObject superclass, ClassObject subclass) {
		if (!(isClassValid(superclass) && isClassValid(subclass)))
			throw new IllegalArgumentException();
		ModelClassWithInheritance cl = (ModelClassWithInheritance)subclass;
		ModelClassWithInheritance scl = (ModelClassWithInheritance)superclass;
		// Adding a class that is already a direct superclass changes nothing and returns false
		// rather than throwing.
		if (cl.directSuperclasses.contains(scl)) {
			return false;
		}

		boolean noConflicts = true;
		// Attributes and associations share one names map per class, so one name can't point to
		// two members. The loop stops at the first conflict. Example: the superclass maps "size"
		// to attribute A and the subclass maps "size" to attribute B, so A != B and the call
		// throws. If both map to the same object, for instance one already inherited by another
		// path, it passes.
		for (Iterator iterator = scl.namesMap.keySet().iterator(); noConflicts && iterator.hasNext();) {
			String name = (String)iterator.next();
			Object subclassValue = cl.namesMap.get(name);
			Object superclassValue = scl.namesMap.get(name);
			
			noConflicts = (subclassValue == null || superclassValue == null || subclassValue == superclassValue);
		}
		if (noConflicts) {
			ModelClassWithInheritance.superclassAdded(cl, scl);
			return noConflicts;
		}
		throw new IllegalArgumentException("attribute name conflict");
	}

	@Override
	public boolean removeInheritance(ClassObject superClass, ClassObject sublcass) {
		if (!(isClassValid(superClass) && isClassValid(sublcass)))
			throw new IllegalArgumentException();
		ModelClassWithInheritance cl = (ModelClassWithInheritance)sublcass;
		ModelClassWithInheritance scl = (ModelClassWithInheritance)superClass;
		// As in addInheritance, false means nothing changed: not a direct superclass.
		if (!cl.directSuperclasses.contains(scl))
			return false;
		// Takes a copy of the subclass set before the link is cut, so the loop below visits the
		// classes that were below the subclass beforehand, even if superclassRemoved shrinks the
		// set.
		List lower = new ArrayList(cl.subclasses);
		ModelClassWithInheritance.superclassRemoved(cl, scl);
		// Direct instances of the former subclasses lose the links and values of the members they
		// no longer inherit.
		for (Iterator iterator = lower.iterator(); iterator.hasNext();) {
			ModelClassWithInheritance aClass = (ModelClassWithInheritance)iterator.next();
			for (Iterator it = aClass.instances.iterator(); it.hasNext();) {
				ModelInstance instance = (ModelInstance)it.next();
				// getLinks returns a copy, so deleting during the walk is allowed. Both halves of
				// a link between instances being processed can appear, and a half already deleted
				// has a null type, so it is skipped.
				for (Iterator links = getLinks(instance).iterator(); links.hasNext();) {
					ModelLink link = (ModelLink)links.next();
					if ((link.type != null) && !aClass.associations.contains(link.type))
						deleteLink(link);
				}
				// Calling retainAll on the key set removes the map entries for attributes the
				// class no longer has in its properties.
				instance.attributeMap.keySet().retainAll(aClass.properties);
			}
		}
		return true;
	}

	@Override
	public boolean setAbstract(ClassObject classObject, boolean isAbstract) {
		if (!isClassValid(classObject))
			throw new IllegalArgumentException();
		ModelClassWithInheritance cl = (ModelClassWithInheritance)classObject;
		if (isAbstract == cl.abstractFlag)
			return false;
		if (isAbstract) {
			// Only direct instances block the change; instances of subclasses are not checked.
			if (!cl.instances.isEmpty())
				throw new IllegalArgumentException("Cannot make class abstract - instances present");
			cl.abstractFlag = isAbstract;
		}
		else
			cl.abstractFlag = isAbstract;
		return true;
	}

	@Override
	public boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
		if (!(isClassValid(classObject) && isInstanceValid(instance)))
			throw new IllegalArgumentException();
		// This is true when the instance's own class is in the full subclass set of the given
		// class.
		return ((ModelClassWithInheritance)classObject).subclasses.contains(((ModelInstance)instance).type);
	}
	
	@Override
	public List getInstances(ClassObject classObject) {
		ArrayList rc = new ArrayList();
		// The visited set stops a class that can be reached by several paths from adding its
		// instances twice. Example: D is under both B and C, which are both under A, and A's
		// result still lists D's instances once.
		getInstances((ModelClassWithInheritance)classObject, rc, new HashSet());
		return rc;
	}	

	private void getInstances(ModelClassWithInheritance classObject, List resultList, Set traversedClasses) {
		if (traversedClasses.contains(classObject))
			return;
		resultList.addAll(classObject.instances);
		traversedClasses.add(classObject);
		for (Iterator iterator = classObject.directSubclasses.iterator(); iterator.hasNext();) {
			ModelClassWithInheritance cc = (ModelClassWithInheritance)iterator.next();
			getInstances(cc, resultList, traversedClasses);
		}
	}
	
	@Override
	public List getDirectInstances(ClassObject classObject) {
		return new ArrayList(((ModelClassWithInheritance)classObject).instances);
	}

	@Override
	public List getDirectSubclasses(ClassObject classObject) {
		return new ArrayList(((ModelClassWithInheritance)classObject).directSubclasses);
	}


	@Override
	public List getDirectSuperclasses(ClassObject classObject) {
		return new ArrayList(((ModelClassWithInheritance)classObject).directSuperclasses);
	}

	@Override
	public boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
		if (!(isClassValid(subclass) && isClassValid(superclass)))
			throw new IllegalArgumentException();
		return ((ModelClassWithInheritance)subclass).superclasses.contains(superclass);
	}

	@Override
	public List getAllSubclasses(ClassObject classObject) {
		if (!isClassValid(classObject))
			throw new IllegalArgumentException();
		return new ArrayList(((ModelClassWithInheritance)classObject).subclasses);
	}

	@Override
	public List getAllSuperclasses(ClassObject classObject) {
		if (!isClassValid(classObject))
			throw new IllegalArgumentException();
		return new ArrayList(((ModelClassWithInheritance)classObject).superclasses);
	}

	@Override
	public List getDirectAssociationList(ClassObject classObject) {
		return new ArrayList((((ModelClassWithInheritance)classObject).directAssociations));
	}

	@Override
	public List getDirectAttributeList(ClassObject classObject) {
		return new ArrayList((((ModelClassWithInheritance)classObject).directProperties));
	}

	@Override
	public ClassObject newClass() {
		// Creating ModelClassWithInheritance here is what makes the casts throughout this class
		// valid for classes this store makes.
		ModelClass theClass = new ModelClassWithInheritance(this);
		classList.add(theClass);
		return theClass;
	}
	
	@Override
	public void deleteClass(ClassObject classObject) {
		ModelClass theClass = (ModelClass)classObject;
		if ((theClass == null) || (theClass.store != this))
			throw new IllegalArgumentException();
		// The loops work on copies because removeInheritance edits the hierarchy sets. The class
		// is detached from both sides before the parent deletes its instances, associations and
		// attributes.
		for (Iterator iterator = getDirectSubclasses(theClass).iterator(); iterator.hasNext();) {
			ModelClass aClass = (ModelClass)iterator.next();
			removeInheritance(theClass, aClass);
		}
		for (Iterator iterator = getDirectSuperclasses(theClass).iterator(); iterator.hasNext();) {
			ModelClass aClass = (ModelClass)iterator.next();
			removeInheritance(aClass, theClass);
		}

		//TODO: deal with subclasses that have no other superclasses.
		super.deleteClass(classObject);
	}

	// Abstract classes cannot be instantiated
	public InstanceObject newInstance(ClassObject classObject) {
		ModelClassWithInheritance theClass = (ModelClassWithInheritance)classObject;
		// This check runs before the parent's store check. The parent then adds the instance to
		// the class's direct instances.
		if (theClass.abstractFlag)
			throw new IllegalArgumentException("Abstract class cannot have instances");
		return super.newInstance(classObject);
	}	


}
