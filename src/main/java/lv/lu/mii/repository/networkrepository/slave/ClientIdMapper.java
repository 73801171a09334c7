/*
 * Maps Long ids to client-side proxy objects and back, keeping one proxy per id in a cache. getId
 * unwraps a LongObject into its Long value, and getObject returns the cached proxy for an id or
 * creates one. The kind of proxy created depends on newObjectType, so callers set it with
 * setNewObjectType before looking up an id not yet seen. The type only matters on that first
 * lookup, because later lookups hit the cache until clear empties it.
 */
package lv.lu.mii.repository.networkrepository.slave;

import java.util.HashMap;
import java.util.Map;

import lv.lu.mii.repository.networkrepository.ObjectIdMapper;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.AssociationLongObject;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.AttributeLongObject;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.ClassLongObject;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.InstanceLongObject;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.LinkLongObject;
import lv.lu.mii.repository.networkrepository.slave.clientobjects.LongObject;

public class ClientIdMapper extends ObjectIdMapper {
	/**
	 * Chooses which proxy kind getObject creates for an unseen id; it starts as typeClass and
	 * holds one of the five codes below.
	 */
	private int newObjectType = typeClass;
	/**
	 * Cache from Long id to proxy object, so repeated lookups of one id give the same object.
	 */
	private Map idObjectMap = new HashMap();

	public static final int typeClass = 1;
	public static final int typeAssociation = 2;
	public static final int typeAttribute = 3;
	public static final int typeInstance = 4;
	public static final int typeLink = 5;

	/**
	 * Returns nullId if the given object is null.
	 */
	public Long getId(Object obj) {
		if (obj == null)
			return nullId;
		// Any non-null argument that is not a LongObject fails here with a ClassCastException.
		return new Long(((LongObject) obj).longValue());
	}

	public Object getObject(Long id) {
		if (nullId.equals(id)) {
			return null;
		}
		Object rc = idObjectMap.get(id);
		// Only a cache miss creates a proxy, e.g. getObject(7) after setNewObjectType(typeLink)
		// caches a LinkLongObject, and a later lookup of 7 returns it whatever the type is then.
		if (rc == null) {
			if (newObjectType == typeClass) {
				rc = new ClassLongObject(id);
			} else if (newObjectType == typeAssociation) {
				rc = new AssociationLongObject(id);
			} else if (newObjectType == typeAttribute) {
				rc = new AttributeLongObject(id);
			} else if (newObjectType == typeInstance) {
				rc = new InstanceLongObject(id);
			} else if (newObjectType == typeLink) {
				rc = new LinkLongObject(id);
			}
			idObjectMap.put(id, rc);
		}
		return rc;
	}

	public int getNewObjectType() {
		return newObjectType;
	}

	public void setNewObjectType(int newObjectType) {
		this.newObjectType = newObjectType;
	}

	public void clear() {
		idObjectMap.clear();
	}
}
