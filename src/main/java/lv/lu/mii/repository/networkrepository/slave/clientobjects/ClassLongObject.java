/*
 * Gives a class a ClassObject type whose only data is the LongObject id.
 */
package lv.lu.mii.repository.networkrepository.slave.clientobjects;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;

public class ClassLongObject extends LongObject implements ClassObject {

	public ClassLongObject(Long id) {
		super(id);
	}
}
