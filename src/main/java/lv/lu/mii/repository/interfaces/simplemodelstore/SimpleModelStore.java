/*
 * Offers metamodel lookups by name together with instance, link and attribute operations in which
 * links are opaque objects. In the Podn-based adapter those link objects are records of a triple,
 * so any link passed back must be one that the same store handed out.
 */
package lv.lu.mii.repository.interfaces.simplemodelstore;

import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

/**
 * A reduced model store: the metamodel is reached by name through the findOrCreate methods, and
 * instances, links and attribute values are handled as in the full store.
 */
public interface SimpleModelStore {

    /**
     * In the Podn-based adapter the findOrCreate methods only look up and never create.
     */
    ClassObject findOrCreateClass(String className);

    AssociationObject findOrCreateAssociation(ClassObject sourceClass, ClassObject targetClass, String sourceName, String targetName);

    AttributeObject findOrCreateAttribute(ClassObject sourceClass, String sourceName, AttributeType type);

    boolean findOrCreateInheritance(ClassObject superclass, ClassObject subclass);

    InstanceObject getInstanceFirst(ClassObject c);

    List getInstanceList(ClassObject c);

    InstanceObject getLinkInstanceFirst(InstanceObject inst, AssociationObject ass);

    List getLinkInstanceList(InstanceObject inst, AssociationObject ass);

    /**
     * Unlike getLinkInstanceFirst, this gives a link object; in the Podn-based adapter a new one
     * on each call.
     */
    LinkObject getLinkFirst(InstanceObject inst, AssociationObject ass);

    List getLinkList(InstanceObject inst, AssociationObject ass);

    InstanceObject newInstance(ClassObject classObject);

    /**
     * Null when the link is refused.
     */
    LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target);

    void deleteInstance(InstanceObject instance);

    void deleteLink(LinkObject link);

    boolean isInstanceValid(InstanceObject i);

    boolean isLinkValid(LinkObject l);

    AttributeType getAttributeType(AttributeObject attributeObject);

    Object getAttributeValue(InstanceObject instance, AttributeObject attribute);

    void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value);

    AssociationObject getAssociationInverse(AssociationObject associationObject);

    boolean isInstanceOf(InstanceObject instance, ClassObject classObject);

    boolean isSuperclassOf(ClassObject superclass, ClassObject subclass);

    InstanceObject getLinkSource(LinkObject link);

    InstanceObject getLinkTarget(LinkObject link);

    /**
     * In the Podn-based adapter the inverse is a new record with the ends swapped along the
     * inverse association.
     */
    LinkObject getLinkInverse(LinkObject link);

    /**
     * Both link setters move one end of an existing link and return false when the move fails; in
     * the Podn-based adapter they delete the old link and create a new one, changing the given
     * object in place.
     */
    boolean setLinkSource(LinkObject link, InstanceObject instance);

    boolean setLinkTarget(LinkObject link, InstanceObject instance);
}
