/*
 * Gives an attribute an AttributeObject type whose only data is the LongObject id.
 */
package lv.lu.mii.repository.networkrepository.slave.clientobjects;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;

public class AttributeLongObject extends LongObject implements AttributeObject {

	public AttributeLongObject(Long id) {
		super(id);
	}
}
