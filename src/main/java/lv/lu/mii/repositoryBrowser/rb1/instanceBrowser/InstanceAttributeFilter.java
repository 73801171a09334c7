/*
 * Filters instances by attribute values given as strings, held in two parallel lists where each
 * position pairs an attribute with its wanted value. The same pairs build the "where" text of the
 * description and are tested in isGoodInstance, where all pairs must hold.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPI;

public class InstanceAttributeFilter implements InstanceFilter {

    private List attributeList = new ArrayList();
    private List valueList = new ArrayList();
    private DataAPI store;

    public InstanceAttributeFilter(DataAPI store) {
        this.store = store;
    }

    /**
     * Appends to both lists together to keep their positions aligned; the same attribute can be
     * added more than once.
     */
    public void addAttributeValue(Object atr, String value){
        attributeList.add(atr);
        valueList.add(value);
    }

    public String getDescriptionPrefix() {
        return "(";
    }

    public String getDescriptionSuffix() {
        String rc = ") where ";
        int pos = 0;
        int count = 0;
        Iterator iterator = attributeList.iterator();
        while (iterator.hasNext()) {
            Object atr = iterator.next();
            String name = store.getAttributeName(atr);
            String value = (String)valueList.get(pos);
            // Empty values are left out of the text: pairs (name, "A") and (code, "") give the
            // suffix ") where name = 'A'".
            if (value.length() > 0){
                if (count > 0){
                    rc += "; ";
                }
                rc += name + " = '"+value+"'";
                count++;
            }
            pos++;
        }
        return rc;
    }

    public boolean isGoodInstance(Object inst) {
        boolean isGood = true;
        int pos = 0;
        // Stops at the first failing pair; with no pairs every instance passes.
        while (pos < attributeList.size() && isGood) {
            Object atr = attributeList.get(pos);
            String value = (String)valueList.get(pos);
            Object realValue = store.getAttributeValue(inst, atr);
            String realValueString = null;
            if (realValue != null){
                realValueString = realValue.toString();
            }
            // Both null matches an unset attribute; an empty value sets no condition, as in the
            // description; otherwise the value's toString text must equal the string exactly.
            isGood = value == realValue || value != null && (value.length() == 0 || value.equals(realValueString));
            pos++;
        }
        return isGood;
    }
}
