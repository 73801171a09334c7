package lv.lu.mii.repository.implementations.modelstore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;

/**
 * An instance of a class. type is null once the instance is deleted. outLinks holds the link halves
 * that start here, attributeMap the attribute values.
 */
public class ModelInstance implements InstanceObject {
	ModelClass	type;
	Collection	outLinks		= new OrderedSet();
	Map			attributeMap	= new HashMap();

	public ModelInstance(ModelClass type) {
		this.type = type;
	}

	List getLinks(ModelAssociation association) {
		ArrayList rc = new ArrayList();
		for (Iterator iterator = outLinks.iterator(); iterator.hasNext();) {
			ModelLink link = (ModelLink)iterator.next();
			if (link.type == association)
				rc.add(link);
		}
		return rc;
	}

	void linkAdded(ModelLink link) {
		link.source = this;
		outLinks.add(link);
	}

	void linkRemoved(ModelLink link) {
		outLinks.remove(link);
	}
}
