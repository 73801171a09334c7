/*
 * Gives an association in the store an AssociationObject type whose only data is its LongObject
 * id.
 */
package lv.lu.mii.repository.networkrepository.slave.clientobjects;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;

/**
 * A null id fails in the LongObject constructor, which unboxes it.
 */
public class AssociationLongObject extends LongObject implements AssociationObject {

	public AssociationLongObject(Long id) {
		super(id);
	}
}
