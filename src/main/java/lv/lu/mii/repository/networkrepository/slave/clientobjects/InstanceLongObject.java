/*
 * Gives an instance an InstanceObject type whose only data is the LongObject id.
 */
package lv.lu.mii.repository.networkrepository.slave.clientobjects;

import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;

public class InstanceLongObject extends LongObject implements InstanceObject {

	public InstanceLongObject(Long id) {
		super(id);
	}
}
