/*
 * Forwards each call of the ModelStore interface to a wrapped ModelStore with the same arguments
 * and returns its result unchanged, adding no behaviour of its own. Because the store field is
 * protected and none of the methods is final, a subclass can override selected methods and still
 * inherit plain forwarding for the rest, reaching the wrapped store directly through the field.
 * Unlike ModelStoreSynchronizerAdapter, nothing here takes a lock, so concurrent use behaves
 * exactly as the wrapped store does.
 */
package lv.lu.mii.repository.implementations.modelstore;

import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

public class ZeroFullModelStoreAdapter implements ModelStore {

    /**
     * Protected so subclasses can call the wrapped store directly, bypassing their own overrides;
     * it is assigned in the constructor and never changed afterwards within this class. A subclass
     * may still reassign it, since it is neither final nor private.
     */
    protected ModelStore store = null;

    /**
     * The argument is stored without a null check; with null, construction succeeds and every
     * later call throws a NullPointerException.
     */
    public ZeroFullModelStoreAdapter(ModelStore store) {
        this.store = store;
    }

    public boolean isAbstract(ClassObject classObject) {
        return store.isAbstract(classObject);
    }

    /**
     * No result is kept here; each call asks the wrapped store again, so a later call can reflect
     * changes made in between by anything holding the store.
     */
    public List getDirectSubclasses(ClassObject classObject) {
        return store.getDirectSubclasses(classObject);
    }

    public List getDirectSuperclasses(ClassObject classObject) {
        return store.getDirectSuperclasses(classObject);
    }

    public boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
        return store.isSuperclassOf(superclass, subclass);
    }

    /**
     * getAllSubclasses goes straight to the wrapped store rather than through getDirectSubclasses
     * or isSuperclassOf on this object, so a subclass that overrides those does not change this
     * result unless it overrides this method as well.
     */
    public List getAllSubclasses(ClassObject classObject) {
        return store.getAllSubclasses(classObject);
    }

    public List getAllSuperclasses(ClassObject classObject) {
        return store.getAllSuperclasses(classObject);
    }

    public List getDirectAssociationList(ClassObject classObject) {
        return store.getDirectAssociationList(classObject);
    }

    public List getDirectAttributeList(ClassObject classObject) {
        return store.getDirectAttributeList(classObject);
    }

    public List getClassList() {
        return store.getClassList();
    }

    /**
     * The name string is passed through untouched; how a missing or null name is handled depends
     * on the wrapped store.
     */
    public ClassObject findClass(String className) {
        return store.findClass(className);
    }

    public String getClassName(ClassObject classObject) {
        return store.getClassName(classObject);
    }

    public List getAssociationList(ClassObject sourceClass) {
        return store.getAssociationList(sourceClass);
    }

    public AssociationObject findAssociation(ClassObject sourceClass, String associationName) {
        return store.findAssociation(sourceClass, associationName);
    }

    public ClassObject getSourceClass(AssociationObject associationObject) {
        return store.getSourceClass(associationObject);
    }

    public ClassObject getTargetClass(AssociationObject associationObject) {
        return store.getTargetClass(associationObject);
    }

    public String getAssociationName(AssociationObject associationObject) {
        return store.getAssociationName(associationObject);
    }

    public String getAssociationInverseName(AssociationObject associationObject) {
        return store.getAssociationInverseName(associationObject);
    }

    public AssociationObject getAssociationInverse(AssociationObject associationObject) {
        return store.getAssociationInverse(associationObject);
    }

    public List getAttributeList(ClassObject sourceClass) {
        return store.getAttributeList(sourceClass);
    }

    public AttributeObject findAttribute(ClassObject sourceClass, String attributeName) {
        return store.findAttribute(sourceClass, attributeName);
    }

    public String getAttributeName(AttributeObject attributeObject) {
        return store.getAttributeName(attributeObject);
    }

    public AttributeType getAttributeType(AttributeObject attributeObject) {
        return store.getAttributeType(attributeObject);
    }

    public ClassObject getAttributeClass(AttributeObject attributeObject) {
        return store.getAttributeClass(attributeObject);
    }

    public boolean isClassValid(ClassObject classObject) {
        return store.isClassValid(classObject);
    }

    public boolean isAttributeValid(AttributeObject attributeObject) {
        return store.isAttributeValid(attributeObject);
    }

    public boolean isAssociationValid(AssociationObject associationObject) {
        return store.isAssociationValid(associationObject);
    }

    public boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
        return store.isInstanceOf(instance, classObject);
    }

    public List getDirectInstances(ClassObject classObject) {
        return store.getDirectInstances(classObject);
    }

    public List getInstances(ClassObject classObject) {
        return store.getInstances(classObject);
    }

    /**
     * The getLinks overloads map one to one onto the wrapped store's overloads; the compiler picks
     * the overload from the static argument types, so a subclass overriding one of them does not
     * affect the other two.
     */
    public List getLinks(InstanceObject instance) {
        return store.getLinks(instance);
    }

    public List getLinks(AssociationObject association) {
        return store.getLinks(association);
    }

    public List getLinks(InstanceObject instance, AssociationObject association) {
        return store.getLinks(instance, association);
    }

    public List getLinkInstances(InstanceObject instance, AssociationObject association) {
        return store.getLinkInstances(instance, association);
    }

    public ClassObject getInstanceClass(InstanceObject instance) {
        return store.getInstanceClass(instance);
    }

    public AssociationObject getLinkAssociation(LinkObject link) {
        return store.getLinkAssociation(link);
    }

    public InstanceObject getLinkSource(LinkObject link) {
        return store.getLinkSource(link);
    }

    public InstanceObject getLinkTarget(LinkObject link) {
        return store.getLinkTarget(link);
    }

    public LinkObject getLinkInverse(LinkObject link) {
        return store.getLinkInverse(link);
    }

    /**
     * The returned Object is passed on without cast or copy; its runtime type depends only on the
     * wrapped store.
     */
    public Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
        return store.getAttributeValue(instance, attribute);
    }

    public boolean isInstanceValid(InstanceObject instance) {
        return store.isInstanceValid(instance);
    }

    public boolean isLinkValid(LinkObject link) {
        return store.isLinkValid(link);
    }

    public InstanceObject newInstance(ClassObject classObject) {
        return store.newInstance(classObject);
    }

    /**
     * Creation and deletion also forward directly, so a subclass wanting to react to changes must
     * override each mutator it cares about; deleteInstance, for instance, does not route through
     * deleteLink on this object even if deleting an instance removes links in the wrapped store.
     */
    public void deleteInstance(InstanceObject instance) {
        store.deleteInstance(instance);
    }

    public LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
        return store.newLink(source, association, target);
    }

    public void deleteLink(LinkObject link) {
        store.deleteLink(link);
    }

    public void setLinkSource(LinkObject link, InstanceObject instance) {
        store.setLinkSource(link, instance);
    }

    public void setLinkTarget(LinkObject link, InstanceObject instance) {
        store.setLinkTarget(link, instance);
    }

    public void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
        store.setAttributeValue(instance, attribute, value);
    }

    public ClassObject newClass() {
        return store.newClass();
    }

    public void deleteClass(ClassObject classObject) {
        store.deleteClass(classObject);
    }

    /**
     * Setters returning boolean report the wrapped store's result as is; this class never
     * substitutes a value of its own.
     */
    public boolean setClassName(ClassObject classObject, String name) {
        return store.setClassName(classObject, name);
    }

    public AssociationObject newAssociation(ClassObject sourceClass, ClassObject targetClass) {
        return store.newAssociation(sourceClass, targetClass);
    }

    public void deleteAssociation(AssociationObject associationObject) {
        store.deleteAssociation(associationObject);
    }

    public boolean setAssociationName(AssociationObject associationObject, String name) {
        return store.setAssociationName(associationObject, name);
    }

    public boolean setAssociationInverseName(AssociationObject associationObject, String name) {
        return store.setAssociationInverseName(associationObject, name);
    }

    public AttributeObject newAttribute(ClassObject classObject, AttributeType type) {
        return store.newAttribute(classObject, type);
    }

    public void deleteAttribute(AttributeObject attributeObject) {
        store.deleteAttribute(attributeObject);
    }

    public boolean setAttributeName(AttributeObject attributeObject, String name) {
        return store.setAttributeName(attributeObject, name);
    }

    /**
     * Inheritance changes go straight to the wrapped store and are followed by no call on this
     * object, so overridden query methods in a subclass see the new hierarchy only through what
     * they read from the store.
     */
    public boolean addInheritance(ClassObject superclass, ClassObject subclass) {
        return store.addInheritance(superclass, subclass);
    }

    public boolean removeInheritance(ClassObject superclass, ClassObject subclass) {
        return store.removeInheritance(superclass, subclass);
    }

    public boolean setAbstract(ClassObject classObject, boolean isAbstract) {
        return store.setAbstract(classObject, isAbstract);
    }

}
