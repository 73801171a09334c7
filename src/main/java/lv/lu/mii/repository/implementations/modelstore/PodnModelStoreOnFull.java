/*
 * Adapts a full ModelStore to the PodnModelStore interface by passing each call on to the wrapped
 * store. Lookups, attribute access and instance creation or deletion go straight through, some
 * under other names. The first, list and count queries are all answered from one list that the
 * full store returns: count is its size, and first is element 0, or null when the list is empty. A
 * link, which the Podn side names only by source, association and target, is mapped back to a link
 * object of the full store by a scan that deleteLink and isLinkValid share. The wrapped store is
 * the only state.
 */
package lv.lu.mii.repository.implementations.modelstore;

import java.util.Iterator;
import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;
import lv.lu.mii.repository.interfaces.podnstore.PodnModelStore;

/**
 * PodnModelStore view of a full store. "First" and "count" are the first element and the size of
 * the full store's list, and a link triple is found by scanning the source's links of the
 * association for the target.
 */
public class PodnModelStoreOnFull implements PodnModelStore {

    /**
     * Set once by the constructor and read by every method, so a null store makes the first call
     * throw NullPointerException.
     */
    private ModelStore store = null;

    public PodnModelStoreOnFull(ModelStore store) {
        this.store = store;
    }

    public ClassObject findClass(String className) {
        return store.findClass(className);
    }

    public AssociationObject findAssociation(ClassObject sourceClass, String associationName) {
        return store.findAssociation(sourceClass, associationName);
    }

    public AttributeObject findAttribute(ClassObject sourceClass, String attributeName) {
        return store.findAttribute(sourceClass, attributeName);
    }

    /**
     * The Podn names getAssociationSourceClass and getAssociationTargetClass map onto the full
     * store's getSourceClass and getTargetClass.
     */
    public ClassObject getAssociationSourceClass(AssociationObject assoc) {
        return store.getSourceClass(assoc);
    }

    public ClassObject getAssociationTargetClass(AssociationObject assoc) {
        return store.getTargetClass(assoc);
    }

    /**
     * Checks for an empty list so that a class with no instances gives null instead of an
     * IndexOutOfBoundsException from get(0).
     */
    public InstanceObject getInstanceFirst(ClassObject c) {
        List instances = store.getInstances(c);
        return instances.isEmpty() ? null : (InstanceObject) instances.get(0);
    }

    /**
     * Returns the full store's list as it comes; no copy is made here.
     */
    public List getInstanceList(ClassObject c) {
        return store.getInstances(c);
    }

    /**
     * Fetches the whole instance list just to read its size, so the count and the list always come
     * from the same call on the full store.
     */
    public int getInstanceCount(ClassObject cl) {
        return store.getInstances(cl).size();
    }

    /**
     * Same pattern as getInstanceFirst, applied to the instances linked from inst along ass.
     */
    public InstanceObject getLinkInstanceFirst(InstanceObject inst, AssociationObject ass) {
        List instances = store.getLinkInstances(inst, ass);
        return instances.isEmpty() ? null : (InstanceObject) instances.get(0);
    }

    public List getLinkInstanceList(InstanceObject inst, AssociationObject ass) {
        return store.getLinkInstances(inst, ass);
    }

    public int getLinkInstanceCount(InstanceObject inst, AssociationObject ass) {
        return store.getLinkInstances(inst, ass).size();
    }

    public InstanceObject newInstance(ClassObject classObject) {
        return store.newInstance(classObject);
    }

    public void deleteInstance(InstanceObject instance) {
        store.deleteInstance(instance);
    }

    /**
     * The full store reports a refused link as null, and that is turned into false here; any link
     * object it returns gives true.
     */
    public boolean newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
        return store.newLink(source, association, target) != null;
    }

    /**
     * Deletes the first link of the triple only; false if there is none.
     */
    public boolean deleteLink(InstanceObject source, AssociationObject association, InstanceObject target) {
        // If writer is linked to book1 twice along the same association, the first match in
        // getLinks order is removed, the second stays, and isLinkValid for that triple is still
        // true afterwards.
        LinkObject link = findLink(source, association, target);
        if (link == null)
            return false;
        store.deleteLink(link);
        return true;
    }

    /**
     * True when at least one link of the triple exists.
     */
    public boolean isLinkValid(InstanceObject source, AssociationObject association, InstanceObject target) {
        return findLink(source, association, target) != null;
    }

    /**
     * Scans only the source's links of this association, in the full store's order, and compares
     * targets with ==, so a different object that stands for the same instance does not match.
     * Returns null when nothing matches.
     */
    private LinkObject findLink(InstanceObject source, AssociationObject association, InstanceObject target) {
        for (Iterator iterator = store.getLinks(source, association).iterator(); iterator.hasNext();) {
            LinkObject link = (LinkObject) iterator.next();
            if (store.getLinkTarget(link) == target)
                return link;
        }
        return null;
    }

    /**
     * The remaining methods pass their arguments to the full store unchanged and return its
     * result.
     */
    public boolean isInstanceValid(InstanceObject i) {
        return store.isInstanceValid(i);
    }

    public AttributeType getAttributeType(AttributeObject attributeObject) {
        return store.getAttributeType(attributeObject);
    }

    public Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
        return store.getAttributeValue(instance, attribute);
    }

    public void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
        store.setAttributeValue(instance, attribute, value);
    }

    public AssociationObject getAssociationInverse(AssociationObject associationObject) {
        return store.getAssociationInverse(associationObject);
    }

    public boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
        return store.isInstanceOf(instance, classObject);
    }

    public boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
        return store.isSuperclassOf(superclass, subclass);
    }
}
