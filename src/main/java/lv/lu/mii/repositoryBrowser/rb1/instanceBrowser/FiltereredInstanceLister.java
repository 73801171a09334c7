/*
 * Wraps another lister and keeps only the instances the filter accepts, framing the wrapped
 * description with the filter's prefix and suffix. It reports the wrapped lister's class but never
 * creates instances.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.Iterator;
import java.util.List;

public class FiltereredInstanceLister implements InstanceLister {

    private InstanceFilter filter;
    private InstanceLister lister;

    public FiltereredInstanceLister(InstanceLister lister, InstanceFilter filter) {
        this.lister = lister;
        this.filter = filter;
    }

    public List getInstances() {
        // Rejected items are removed through the iterator from the list the wrapped lister
        // returned, so that same list is changed and handed back rather than a new one.
        List instances = lister.getInstances();
        Iterator iterator = instances.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (!filter.isGoodInstance(object)){
                iterator.remove();
            }
        }
        return instances;
    }

    public String getDescription() {
        return filter.getDescriptionPrefix()+lister.getDescription()+filter.getDescriptionSuffix();
    }

    public Object getInstancesClass() {
        return lister.getInstancesClass();
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public boolean canCreateInstacne() {
        return false;
    }

    public Object createNewInstance(Object fromThis) {
        return null;
    }
}
