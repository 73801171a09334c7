package lv.lu.mii.repository.implementations.modelstore;

import java.util.Collection;

import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;

/**
 * One end of an association. The other end is inverse, which is null once the association is
 * deleted. links holds the link halves that start at this end.
 */
public class ModelAssociation extends ClassAttribute implements AssociationObject {
	ModelAssociation	inverse;
	Collection			links	= new OrderedSet();
}
