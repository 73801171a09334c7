/*
 * Adapts a PodnModelStore to the SimpleModelStore interface. Instance, attribute and type calls
 * are forwarded unchanged. Link operations build PodnLink records that carry a triple, and every
 * later call on a link object casts it back to PodnLink and replays that triple against the Podn
 * store. Link objects passed in must therefore come from this adapter; any other LinkObject makes
 * the cast throw ClassCastException. A record holds no tie to the store, so each call makes a
 * fresh object and the same link can have many records.
 */
package lv.lu.mii.repository.implementations.modelstore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;
import lv.lu.mii.repository.interfaces.podnstore.PodnModelStore;
import lv.lu.mii.repository.interfaces.simplemodelstore.SimpleModelStore;

/**
 * SimpleModelStore view of a PodnModelStore. A PodnModelStore cannot create classes, associations,
 * attributes or inheritance, so the findOrCreate methods only find. Link objects are made here
 * from (source, association, target) triples, and moving a link end is a delete plus a create.
 */
public class SimpleModelStoreOnPodn implements SimpleModelStore {

    /**
     * Set once by the constructor; every method delegates to it.
     */
    private PodnModelStore store = null;

    public SimpleModelStoreOnPodn(PodnModelStore store) {
        this.store = store;
    }

    /**
     * A link of the underlying store, known by its triple.
     */
    private class PodnLink implements LinkObject {
        /**
         * The fields are not final because setLinkSource and setLinkTarget rewrite a record in
         * place.
         */
        InstanceObject source;
        AssociationObject association;
        InstanceObject target;

        PodnLink(InstanceObject source, AssociationObject association, InstanceObject target) {
            this.source = source;
            this.association = association;
            this.target = target;
        }
    }

    public ClassObject findOrCreateClass(String className) {
        return store.findClass(className);
    }

    /**
     * targetClass and targetName take no part: the lookup goes by source class and source name
     * only, and whatever the Podn lookup returns, null included, is passed back.
     */
    public AssociationObject findOrCreateAssociation(ClassObject sourceClass, ClassObject targetClass, String sourceName, String targetName) {
        return store.findAssociation(sourceClass, sourceName);
    }

    /**
     * The type argument is ignored, so a found attribute is returned even if its type differs.
     */
    public AttributeObject findOrCreateAttribute(ClassObject sourceClass, String sourceName, AttributeType type) {
        return store.findAttribute(sourceClass, sourceName);
    }

    /**
     * Only reports whether the relation already holds; false means none exists, and nothing is
     * added.
     */
    public boolean findOrCreateInheritance(ClassObject superclass, ClassObject subclass) {
        return store.isSuperclassOf(superclass, subclass);
    }

    public InstanceObject getInstanceFirst(ClassObject c) {
        return store.getInstanceFirst(c);
    }

    public List getInstanceList(ClassObject c) {
        return store.getInstanceList(c);
    }

    public InstanceObject getLinkInstanceFirst(InstanceObject inst, AssociationObject ass) {
        return store.getLinkInstanceFirst(inst, ass);
    }

    public List getLinkInstanceList(InstanceObject inst, AssociationObject ass) {
        return store.getLinkInstanceList(inst, ass);
    }

    /**
     * Null when inst has no target along ass; otherwise a new record for the first target.
     */
    public LinkObject getLinkFirst(InstanceObject inst, AssociationObject ass) {
        InstanceObject target = store.getLinkInstanceFirst(inst, ass);
        return (target == null) ? null : new PodnLink(inst, ass, target);
    }

    /**
     * One record per target in the Podn list order; targets [b1, b2] give records (inst, ass, b1)
     * and (inst, ass, b2). A target listed twice gives two equal triples.
     */
    public List getLinkList(InstanceObject inst, AssociationObject ass) {
        List rc = new ArrayList();
        for (Iterator iterator = store.getLinkInstanceList(inst, ass).iterator(); iterator.hasNext();) {
            rc.add(new PodnLink(inst, ass, (InstanceObject) iterator.next()));
        }
        return rc;
    }

    public InstanceObject newInstance(ClassObject classObject) {
        return store.newInstance(classObject);
    }

    /**
     * Null when the Podn store refuses the link; a record exists only for a link the store
     * accepted.
     */
    public LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
        if (store.newLink(source, association, target))
            return new PodnLink(source, association, target);
        return null;
    }

    public void deleteInstance(InstanceObject instance) {
        store.deleteInstance(instance);
    }

    /**
     * Deletes one link with this triple in the Podn store and leaves the record unchanged; later
     * isLinkValid calls on it ask the store again.
     */
    public void deleteLink(LinkObject link) {
        PodnLink l = (PodnLink) link;
        store.deleteLink(l.source, l.association, l.target);
    }

    public boolean isInstanceValid(InstanceObject i) {
        return store.isInstanceValid(i);
    }

    /**
     * Validity is not stored in the record; it is looked up from the triple on each call.
     */
    public boolean isLinkValid(LinkObject link) {
        PodnLink l = (PodnLink) link;
        return store.isLinkValid(l.source, l.association, l.target);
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

    /**
     * Read from the record without asking the store, so the value is whatever the record last
     * held.
     */
    public InstanceObject getLinkSource(LinkObject link) {
        return ((PodnLink) link).source;
    }

    public InstanceObject getLinkTarget(LinkObject link) {
        return ((PodnLink) link).target;
    }

    /**
     * The inverse runs from the target back to the source along the inverse association.
     */
    public LinkObject getLinkInverse(LinkObject link) {
        // Builds a new record with the ends swapped and the association replaced by its inverse;
        // it does not check that such a link exists.
        PodnLink l = (PodnLink) link;
        return new PodnLink(l.target, store.getAssociationInverse(l.association), l.source);
    }

    /**
     * The link object is changed in place to name the new link.
     */
    public boolean setLinkSource(LinkObject link, InstanceObject instance) {
        // The old link must be deleted first: if no link has this triple, false is returned and
        // the record is left as it was. The source is changed before newLink so that the create
        // uses the new triple, and the result of that create is returned.
        PodnLink l = (PodnLink) link;
        if (!store.deleteLink(l.source, l.association, l.target))
            return false;
        l.source = instance;
        return store.newLink(l.source, l.association, l.target);
    }

    /**
     * Same delete-then-create order as setLinkSource, with the target replaced instead.
     */
    public boolean setLinkTarget(LinkObject link, InstanceObject instance) {
        PodnLink l = (PodnLink) link;
        if (!store.deleteLink(l.source, l.association, l.target))
            return false;
        l.target = instance;
        return store.newLink(l.source, l.association, l.target);
    }
}
