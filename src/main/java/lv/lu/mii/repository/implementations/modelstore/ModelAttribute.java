package lv.lu.mii.repository.implementations.modelstore;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;

/**
 * An attribute of a class with its value type.
 */
public class ModelAttribute extends ClassAttribute implements AttributeObject {
	AttributeType	type;
}
