/*
 * Gives a reduced store whose instance and link calls take plain instances and triples, so no link
 * object is ever handed out. Link changes report success as a boolean instead of returning
 * objects. In this package it is offered on top of a full store and is itself wrapped as a
 * SimpleModelStore.
 */
package lv.lu.mii.repository.interfaces.podnstore;

import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;

/**
 * A model store whose metamodel can only be found, not changed. Links have no objects of their
 * own: a link is the triple of source instance, association and target instance.
 */
public interface PodnModelStore {

    ClassObject findClass(String className);

    AssociationObject findAssociation(ClassObject sourceClass, String associationName);

    AttributeObject findAttribute(ClassObject sourceClass, String attributeName);

    ClassObject getAssociationSourceClass(AssociationObject assoc);

    ClassObject getAssociationTargetClass(AssociationObject assoc);

    /**
     * In the full-store adapter this is null when the class has no instances.
     */
    InstanceObject getInstanceFirst(ClassObject c);

    List getInstanceList(ClassObject c);

    /**
     * In the full-store adapter this is the size of the same list that getInstanceList returns.
     */
    int getInstanceCount(ClassObject cl);

    /**
     * The first, list and count link queries mirror the instance ones, with targets reached from
     * inst along ass.
     */
    InstanceObject getLinkInstanceFirst(InstanceObject inst, AssociationObject ass);

    List getLinkInstanceList(InstanceObject inst, AssociationObject ass);

    int getLinkInstanceCount(InstanceObject inst, AssociationObject ass);

    InstanceObject newInstance(ClassObject classObject);

    void deleteInstance(InstanceObject instance);

    /**
     * The SimpleModelStore adapter creates a link record only when this returns true.
     */
    boolean newLink(InstanceObject source, AssociationObject association, InstanceObject target);

    /**
     * In the full-store adapter only the first matching link is removed and false means none
     * matched; setLinkSource and setLinkTarget in the SimpleModelStore adapter rely on this result
     * before creating the new link.
     */
    boolean deleteLink(InstanceObject source, AssociationObject association, InstanceObject target);

    boolean isLinkValid(InstanceObject source, AssociationObject association, InstanceObject target);

    boolean isInstanceValid(InstanceObject i);

    AttributeType getAttributeType(AttributeObject attributeObject);

    Object getAttributeValue(InstanceObject instance, AttributeObject attribute);

    void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value);

    AssociationObject getAssociationInverse(AssociationObject associationObject);

    boolean isInstanceOf(InstanceObject instance, ClassObject classObject);

    /**
     * The SimpleModelStore adapter answers findOrCreateInheritance from this.
     */
    boolean isSuperclassOf(ClassObject superclass, ClassObject subclass);
}
