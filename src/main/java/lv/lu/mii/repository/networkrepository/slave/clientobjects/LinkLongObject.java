/*
 * Gives a link a LinkObject type whose only data is the LongObject id.
 */
package lv.lu.mii.repository.networkrepository.slave.clientobjects;

import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

public class LinkLongObject extends LongObject implements LinkObject {

	public LinkLongObject(Long id) {
		super(id);
	}
}
