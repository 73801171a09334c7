/*
 * Lists the instances reached from one source instance through one association, and creates new
 * instances already linked from that source. The description is built once in the constructor from
 * the source's class and local ID and from the association's name and target class. getInstances
 * and getInstancesClass check validity on every call, so a deleted source, association or class
 * yields an empty list or null.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.Collections;
import java.util.List;

import lv.lu.mii.repositoryBrowser.rb1.BrowserDocument;

public class InstanceLinksLister implements InstanceLister {

    private Object classId;
    private String description;
    private Object assoc;
    private Object source;
    private BrowserDocument doc;

    public InstanceLinksLister(BrowserDocument doc, Object sourceInstance, Object assoc) {
        this.doc = doc;
        source = sourceInstance;
        this.assoc = assoc;
        Object cls = this.doc.getStore().getInstanceClass(source);
        Object clt = this.doc.getStore().getAssociationTargetClass(this.assoc);

        String sourceName = this.doc.getStore().getClassName(cls);
        String targetName = this.doc.getStore().getClassName(clt);
        String assocName = this.doc.getStore().getAssociationName(this.assoc);
        classId = this.doc.getStore().getAssociationTargetClass(this.assoc);

        // For example, a source with local ID 5 of class Person and an association owns targeting
        // class Car give "Car instances from link 5(Person)->owns".
        description = targetName +" instances from link " + this.doc.getStore().getInstanceLocalID(source)+"("+sourceName + ")->" + assocName;
    }

    public List getInstances() {
        if (doc.getStore().isInstanceValid(source) && doc.getStore().isAssociationValid(assoc)){
            return doc.getStore().getLinkedInstanceList(source, assoc);
        }else{
            return Collections.EMPTY_LIST;
        }

    }

    public String getDescription() {
        return description;
    }

    public Object getInstancesClass() {
        if (doc.getStore().isClassValid(classId)){
            return classId;
        }else{
            return null;
        }
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public boolean canCreateInstacne() {
        return true;
    }

    public Object createNewInstance(Object fromThis) {
        Object inst = fromThis;
        if (inst == null){
            inst = doc.getStore().newInstance(getInstancesClass());
        }
        // The link from the source is added whether the instance was passed in or just made here.
        doc.getStore().newLink(source, assoc, inst);
        return inst;
    }

}
