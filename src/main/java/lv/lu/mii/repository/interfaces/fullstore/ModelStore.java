/*
 * Adds inheritance between classes and abstract classes to the operations of the base store.
 * Superclasses come back as a List, so a class can have more than one.
 */
package lv.lu.mii.repository.interfaces.fullstore;

import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;

/**
 * A model store with multiple inheritance and abstract classes.
 */
public interface ModelStore extends ModelStoreNoInheritance {

    boolean isAbstract(ClassObject classObject);

    List getDirectSubclasses(ClassObject classObject);

    List getDirectSuperclasses(ClassObject classObject);

    /**
     * PodnModelStoreOnFull forwards isSuperclassOf here, and SimpleModelStoreOnPodn reaches it
     * through findOrCreateInheritance, which only reads it.
     */
    boolean isSuperclassOf(ClassObject superclass, ClassObject subclass);

    List getAllSubclasses(ClassObject classObject);

    List getAllSuperclasses(ClassObject classObject);

    List getDirectAssociationList(ClassObject classObject);

    List getDirectAttributeList(ClassObject classObject);

    List getDirectInstances(ClassObject classObject);

    boolean addInheritance(ClassObject superclass, ClassObject subclass);

    boolean removeInheritance(ClassObject superclass, ClassObject subclass);

    boolean setAbstract(ClassObject classObject, boolean isAbstract);
}
