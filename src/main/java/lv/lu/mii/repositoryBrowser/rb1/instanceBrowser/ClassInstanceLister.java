/*
 * Lists every instance of one store class. Each query is guarded by isClassValid, so a class
 * removed from the store yields an empty list, a null class and a placeholder name instead of
 * further store calls on it.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.Collections;
import java.util.List;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPI;

public class ClassInstanceLister implements InstanceLister {

    private Object cl;
    private DataAPI store;

    public ClassInstanceLister(Object cl, DataAPI store) {
        this.cl = cl;
        this.store = store;
    }

    public List getInstances() {
        if (store.isClassValid(cl)){
            return store.getInstances(cl);
        }else{
            return Collections.EMPTY_LIST;
        }
    }

    public Object getInstancesClass() {
        if (store.isClassValid(cl)){
            return cl;
        }else{
            return null;
        }
    }

    public String getDescription() {
        String name;
        if (store.isClassValid(cl)){
            name = store.getClassName(cl);
        }else{
            name = "[deleted class]";
        }
        return name + " all instances";
    }

    @Override
    public String toString() {
        return getDescription();
    }

    /**
     * Creation is always offered; createNewInstance keeps a given instance or makes one of this
     * class, and adds no link.
     */
    public boolean canCreateInstacne() {
        return true;
    }

    public Object createNewInstance(Object fromThis) {
        Object inst = fromThis;
        if (inst == null){
            inst = store.newInstance(getInstancesClass());
        }
        return inst;
    }
}
