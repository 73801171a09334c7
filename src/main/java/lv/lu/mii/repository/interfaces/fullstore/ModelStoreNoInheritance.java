/*
 * Defines a store of classes, associations and attributes, together with the instances, links and
 * attribute values built on them, each handled through opaque objects that the store itself hands
 * out. Metamodel objects are created unnamed and named by separate setters. The adapter in this
 * package answers its Podn queries from getInstances and getLinkInstances, and maps a link triple
 * onto a link object through getLinks and getLinkTarget.
 */
package lv.lu.mii.repository.interfaces.fullstore;

import java.util.List;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

/**
 * A model store without inheritance: classes, two-ended associations, typed attributes,
 * instances and links.
 */
public interface ModelStoreNoInheritance {

    /**
     * The example walks this list to print the whole model.
     */
    List getClassList();

    ClassObject findClass(String className);

    String getClassName(ClassObject classObject);

    List getAssociationList(ClassObject sourceClass);

    AssociationObject findAssociation(ClassObject sourceClass, String associationName);

    /**
     * The Podn interface exposes these two under the names getAssociationSourceClass and
     * getAssociationTargetClass.
     */
    ClassObject getSourceClass(AssociationObject associationObject);

    ClassObject getTargetClass(AssociationObject associationObject);

    String getAssociationName(AssociationObject associationObject);

    String getAssociationInverseName(AssociationObject associationObject);

    AssociationObject getAssociationInverse(AssociationObject associationObject);

    List getAttributeList(ClassObject sourceClass);

    AttributeObject findAttribute(ClassObject sourceClass, String attributeName);

    String getAttributeName(AttributeObject attributeObject);

    AttributeType getAttributeType(AttributeObject attributeObject);

    ClassObject getAttributeClass(AttributeObject attributeObject);

    boolean isClassValid(ClassObject classObject);

    boolean isAttributeValid(AttributeObject attributeObject);

    boolean isAssociationValid(AssociationObject associationObject);

    boolean isInstanceOf(InstanceObject instance, ClassObject classObject);

    /**
     * PodnModelStoreOnFull derives first, list and count from this one list.
     */
    List getInstances(ClassObject classObject);

    /**
     * The three getLinks overloads select links by instance, by association, or by both; the
     * two-argument form is the one the Podn adapter scans to find a triple.
     */
    List getLinks(InstanceObject instance);

    List getLinks(AssociationObject association);

    List getLinks(InstanceObject instance, AssociationObject association);

    /**
     * Gives the target instances directly, with no link objects; the Podn first, list and count
     * link queries are built on it.
     */
    List getLinkInstances(InstanceObject instance, AssociationObject association);

    ClassObject getInstanceClass(InstanceObject instance);

    AssociationObject getLinkAssociation(LinkObject link);

    InstanceObject getLinkSource(LinkObject link);

    /**
     * findLink compares this result with == against the wanted target.
     */
    InstanceObject getLinkTarget(LinkObject link);

    LinkObject getLinkInverse(LinkObject link);

    Object getAttributeValue(InstanceObject instance, AttributeObject attribute);

    boolean isInstanceValid(InstanceObject instance);

    boolean isLinkValid(LinkObject link);

    InstanceObject newInstance(ClassObject classObject);

    void deleteInstance(InstanceObject instance);

    /**
     * PodnModelStoreOnFull treats a null result as a refused link.
     */
    LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target);

    /**
     * Takes a link object rather than a triple, so a triple from the Podn side must first be
     * resolved by a scan.
     */
    void deleteLink(LinkObject link);

    void setLinkSource(LinkObject link, InstanceObject instance);

    void setLinkTarget(LinkObject link, InstanceObject instance);

    void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value);

    /**
     * Returns an unnamed class; the example calls setClassName right afterwards.
     */
    ClassObject newClass();

    void deleteClass(ClassObject classObject);

    boolean setClassName(ClassObject classObject, String name);

    /**
     * Makes one association from sourceClass to targetClass; its two names are set afterwards, the
     * second through setAssociationInverseName.
     */
    AssociationObject newAssociation(ClassObject sourceClass, ClassObject targetClass);

    void deleteAssociation(AssociationObject associationObject);

    boolean setAssociationName(AssociationObject associationObject, String name);

    boolean setAssociationInverseName(AssociationObject associationObject, String name);

    /**
     * The type is fixed when the attribute is made; the name is given afterwards with
     * setAttributeName.
     */
    AttributeObject newAttribute(ClassObject classObject, AttributeType type);

    void deleteAttribute(AttributeObject attributeObject);

    boolean setAttributeName(AttributeObject attributeObject, String name);
}
