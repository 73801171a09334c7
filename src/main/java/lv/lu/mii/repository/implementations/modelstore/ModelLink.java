package lv.lu.mii.repository.implementations.modelstore;

import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

/**
 * One half of a link. The other half, inverse, belongs to the inverse association end and starts
 * at the target. type is null once the link is deleted. source is set by ModelInstance.linkAdded.
 */
public class ModelLink implements LinkObject {
	ModelAssociation	type;
	ModelLink			inverse;
	ModelInstance		source;

	public ModelLink(ModelAssociation type) {
		this.type = type;
	}

	public ModelAssociation getType() {
		return type;
	}

	public ModelInstance getSource() {
		return source;
	}

	public ModelInstance getTarget() {
		return inverse.source;
	}

	public ModelLink getInverse() {
		return inverse;
	}
}
