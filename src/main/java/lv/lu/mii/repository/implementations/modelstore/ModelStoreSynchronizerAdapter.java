/*
 * Wraps another ModelStore and forwards each call of the ModelStore interface to it unchanged,
 * declaring every forwarding method synchronized so that each one takes the monitor of the adapter
 * object before reaching the wrapped store. Calls made through one adapter therefore run one at a
 * time, while the wrapped store gets no lock of its own from this class. The lock covers a single
 * call only: a sequence such as findClass followed by newInstance takes and releases the monitor
 * twice, so another thread can run in between.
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

/**
 * Adapter which wraps a ModelStore implementation to make it thread safe.
 * Consequently there is no need to implement synchronization on the wrapped
 * ModelStore as well.
 */
public class ModelStoreSynchronizerAdapter implements ModelStore {

    /**
     * The wrapped store that receives each forwarded call; it is assigned only in the constructor
     * and read by every method while the adapter's monitor is held. Code that keeps its own
     * reference to this object and calls it directly does not take that lock at all.
     */
    private ModelStore store = null;

    /**
     * Accepts the store without checking it; if null is passed, construction succeeds and each
     * later call fails with a NullPointerException inside the synchronized method, after which the
     * monitor is released as usual.
     */
    public ModelStoreSynchronizerAdapter(ModelStore store) {
        this.store = store;
    }

    /**
     * Read methods are locked too, so through this adapter a query cannot overlap a concurrent
     * change such as deleteClass or addInheritance.
     */
    public synchronized boolean isAbstract(ClassObject classObject) {
        return store.isAbstract(classObject);
    }

    /**
     * The List is obtained while the lock is held, but the monitor is released on return, so
     * iterating or reading the list afterwards happens outside the lock.
     */
    public synchronized List getDirectSubclasses(ClassObject classObject) {
        return store.getDirectSubclasses(classObject);
    }

    public synchronized List getDirectSuperclasses(ClassObject classObject) {
        return store.getDirectSuperclasses(classObject);
    }

    public synchronized boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
        return store.isSuperclassOf(superclass, subclass);
    }

    public synchronized List getAllSubclasses(ClassObject classObject) {
        return store.getAllSubclasses(classObject);
    }

    public synchronized List getAllSuperclasses(ClassObject classObject) {
        return store.getAllSuperclasses(classObject);
    }

    public synchronized List getDirectAssociationList(ClassObject classObject) {
        return store.getDirectAssociationList(classObject);
    }

    public synchronized List getDirectAttributeList(ClassObject classObject) {
        return store.getDirectAttributeList(classObject);
    }

    public synchronized List getClassList() {
        return store.getClassList();
    }

    /**
     * A lookup followed by a dependent call, for example findClass and then newClass when nothing
     * was found, is not atomic; a caller needing that can wrap both in a synchronized block on
     * this adapter, which is the same monitor these methods use, and because Java monitors are
     * reentrant the inner calls will not block.
     */
    public synchronized ClassObject findClass(String className) {
        return store.findClass(className);
    }

    public synchronized String getClassName(ClassObject classObject) {
        return store.getClassName(classObject);
    }

    public synchronized List getAssociationList(ClassObject sourceClass) {
        return store.getAssociationList(sourceClass);
    }

    public synchronized AssociationObject findAssociation(ClassObject sourceClass, String associationName) {
        return store.findAssociation(sourceClass, associationName);
    }

    public synchronized ClassObject getSourceClass(AssociationObject associationObject) {
        return store.getSourceClass(associationObject);
    }

    public synchronized ClassObject getTargetClass(AssociationObject associationObject) {
        return store.getTargetClass(associationObject);
    }

    public synchronized String getAssociationName(AssociationObject associationObject) {
        return store.getAssociationName(associationObject);
    }

    public synchronized String getAssociationInverseName(AssociationObject associationObject) {
        return store.getAssociationInverseName(associationObject);
    }

    public synchronized AssociationObject getAssociationInverse(AssociationObject associationObject) {
        return store.getAssociationInverse(associationObject);
    }

    public synchronized List getAttributeList(ClassObject sourceClass) {
        return store.getAttributeList(sourceClass);
    }

    public synchronized AttributeObject findAttribute(ClassObject sourceClass, String attributeName) {
        return store.findAttribute(sourceClass, attributeName);
    }

    public synchronized String getAttributeName(AttributeObject attributeObject) {
        return store.getAttributeName(attributeObject);
    }

    public synchronized AttributeType getAttributeType(AttributeObject attributeObject) {
        return store.getAttributeType(attributeObject);
    }

    public synchronized ClassObject getAttributeClass(AttributeObject attributeObject) {
        return store.getAttributeClass(attributeObject);
    }

    public synchronized boolean isClassValid(ClassObject classObject) {
        return store.isClassValid(classObject);
    }

    public synchronized boolean isAttributeValid(AttributeObject attributeObject) {
        return store.isAttributeValid(attributeObject);
    }

    public synchronized boolean isAssociationValid(AssociationObject associationObject) {
        return store.isAssociationValid(associationObject);
    }

    public synchronized boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
        return store.isInstanceOf(instance, classObject);
    }

    public synchronized List getDirectInstances(ClassObject classObject) {
        return store.getDirectInstances(classObject);
    }

    public synchronized List getInstances(ClassObject classObject) {
        return store.getInstances(classObject);
    }

    /**
     * The three getLinks overloads each forward to the overload with the same parameters; which
     * one runs is chosen at compile time from the static types of the arguments.
     */
    public synchronized List getLinks(InstanceObject instance) {
        return store.getLinks(instance);
    }

    public synchronized List getLinks(AssociationObject association) {
        return store.getLinks(association);
    }

    public synchronized List getLinks(InstanceObject instance, AssociationObject association) {
        return store.getLinks(instance, association);
    }

    public synchronized List getLinkInstances(InstanceObject instance, AssociationObject association) {
        return store.getLinkInstances(instance, association);
    }

    public synchronized ClassObject getInstanceClass(InstanceObject instance) {
        return store.getInstanceClass(instance);
    }

    public synchronized AssociationObject getLinkAssociation(LinkObject link) {
        return store.getLinkAssociation(link);
    }

    public synchronized InstanceObject getLinkSource(LinkObject link) {
        return store.getLinkSource(link);
    }

    public synchronized InstanceObject getLinkTarget(LinkObject link) {
        return store.getLinkTarget(link);
    }

    public synchronized LinkObject getLinkInverse(LinkObject link) {
        return store.getLinkInverse(link);
    }

    public synchronized Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
        return store.getAttributeValue(instance, attribute);
    }

    public synchronized boolean isInstanceValid(InstanceObject instance) {
        return store.isInstanceValid(instance);
    }

    public synchronized boolean isLinkValid(LinkObject link) {
        return store.isLinkValid(link);
    }

    /**
     * Mutating methods use the same monitor as the queries, so through this adapter a change and a
     * query never run at the same time; if the wrapped store throws, the exception reaches the
     * caller and the monitor is still released.
     */
    public synchronized InstanceObject newInstance(ClassObject classObject) {
        return store.newInstance(classObject);
    }

    public synchronized void deleteInstance(InstanceObject instance) {
        store.deleteInstance(instance);
    }

    public synchronized LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
        return store.newLink(source, association, target);
    }

    public synchronized void deleteLink(LinkObject link) {
        store.deleteLink(link);
    }

    public synchronized void setLinkSource(LinkObject link, InstanceObject instance) {
        store.setLinkSource(link, instance);
    }

    public synchronized void setLinkTarget(LinkObject link, InstanceObject instance) {
        store.setLinkTarget(link, instance);
    }

    /**
     * The value object is handed over as given, with no copy or type check here; whatever checking
     * against the attribute's AttributeType happens is done by the wrapped store.
     */
    public synchronized void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
        store.setAttributeValue(instance, attribute, value);
    }

    public synchronized ClassObject newClass() {
        return store.newClass();
    }

    public synchronized void deleteClass(ClassObject classObject) {
        store.deleteClass(classObject);
    }

    /**
     * The boolean result comes entirely from the wrapped store; the adapter adds no check of its
     * own on the name or the class.
     */
    public synchronized boolean setClassName(ClassObject classObject, String name) {
        return store.setClassName(classObject, name);
    }

    public synchronized AssociationObject newAssociation(ClassObject sourceClass, ClassObject targetClass) {
        return store.newAssociation(sourceClass, targetClass);
    }

    public synchronized void deleteAssociation(AssociationObject associationObject) {
        store.deleteAssociation(associationObject);
    }

    public synchronized boolean setAssociationName(AssociationObject associationObject, String name) {
        return store.setAssociationName(associationObject, name);
    }

    public synchronized boolean setAssociationInverseName(AssociationObject associationObject, String name) {
        return store.setAssociationInverseName(associationObject, name);
    }

    public synchronized AttributeObject newAttribute(ClassObject classObject, AttributeType type) {
        return store.newAttribute(classObject, type);
    }

    public synchronized void deleteAttribute(AttributeObject attributeObject) {
        store.deleteAttribute(attributeObject);
    }

    public synchronized boolean setAttributeName(AttributeObject attributeObject, String name) {
        return store.setAttributeName(attributeObject, name);
    }

    /**
     * An inheritance change and a read such as getAllSuperclasses or isSuperclassOf made through
     * this adapter cannot overlap, since both wait for the same monitor.
     */
    public synchronized boolean addInheritance(ClassObject superclass, ClassObject subclass) {
        return store.addInheritance(superclass, subclass);
    }

    public synchronized boolean removeInheritance(ClassObject superclass, ClassObject subclass) {
        return store.removeInheritance(superclass, subclass);
    }

    public synchronized boolean setAbstract(ClassObject classObject, boolean isAbstract) {
        return store.setAbstract(classObject, isAbstract);
    }

}
