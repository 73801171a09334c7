/*
 * Supplies a list of instances with their class and a description, and optionally creates
 * instances that belong to the list.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.List;

public interface InstanceLister {

    public List getInstances();

    public String getDescription();

    public Object getInstancesClass();

    public String toString();

    boolean canCreateInstacne();

    Object createNewInstance(Object fromThis);
}
