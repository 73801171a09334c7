/*
 * Narrows another lister to instances of one subclass, copying the matches into a new list so the
 * base lister's list is left as it was. Its description wraps the base description with the
 * subclass name, and creation is allowed only when the base lister allows it.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPI;

public class InstanceSubclassFilter implements InstanceLister {
    private Object subclass;
    private DataAPI store;
    private String className;
    private InstanceLister baseLister;

    public InstanceSubclassFilter(DataAPI store, Object subclass, InstanceLister baseLister) {
        this.baseLister = baseLister;
        this.store = store;
        this.subclass = subclass;
        // The name is read once here, so later changes to the class name in the store do not show
        // in the description.
        className = this.store.getClassName(subclass);
    }


    public String getDescriptionPrefix() {
        return className + " instances from ";
    }

    public String getDescriptionSuffix() {
        return "";
    }

    public List getInstances() {
        List rc = new ArrayList();
        Iterator iterator = baseLister.getInstances().iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (isGoodInstance(o)){
                rc.add(o);
            }
        }
        return rc;
    }

    public String getDescription() {
        return getDescriptionPrefix()+baseLister.getDescription()+getDescriptionSuffix();
    }

    public Object getInstancesClass() {
        return subclass;
    }

    public boolean isGoodInstance(Object insatnce) {
        return store.isInstanceOf(insatnce, subclass);
    }


    @Override
    public String toString() {
        return getDescription();
    }

    public boolean canCreateInstacne() {
        return baseLister.canCreateInstacne();
    }

    /**
     * The instance is made as the subclass, then handed to the base lister so it can add its own
     * step, such as a link; the base lister's return value is ignored.
     */
    public Object createNewInstance(Object fromThisIntance) {
        Object inst  = fromThisIntance;
        if (inst == null){
            inst = store.newInstance(getInstancesClass());
        }
        baseLister.createNewInstance(inst);
        return inst;

    }
}
