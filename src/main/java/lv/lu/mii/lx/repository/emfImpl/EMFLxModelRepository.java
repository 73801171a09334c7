/*
 * Adapts an EMF model to the Lx repository interface, where objects are EObjects, classes are
 * EClasses and associations are EReferences. Objects are created and deleted through EcoreUtil,
 * and then EMFModel is told so that its per-type indexes stay in step. getObjects, getObjectCount
 * and existsObject read those indexes. Link operations use eGet and eSet, and treat many-valued
 * references as live lists and single-valued ones as one slot. Class and association queries go to
 * the EMFMetaModel taken from the model.
 */
package lv.lu.mii.lx.repository.emfImpl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lv.lu.mii.lx.repository.BaseLxModelRepository;
import lv.lu.mii.lx.repository.ILxModelRepository;
import lv.lu.mii.lx.runtime.ExpandOnlyList;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * This is a wrapper that exposes an EMF underlying model as an instance of the Lx model repository.
 *
 */
public class EMFLxModelRepository
 extends BaseLxModelRepository<EObject,EClass,EReference>
 implements ILxModelRepository<EObject,EClass,EReference> {

	private EMFModel model;
	private EMFMetaModel metaModel;
	private static final String EMPTY_STRING = "";
	
	public EMFLxModelRepository(EMFModel emfModel) {
		model = emfModel;
		metaModel = emfModel.getMetaModel();
	}

	/**
	 * Looks the reference up among all EReference elements of the metamodel. A missing set gives
	 * false.
	 */
	public boolean assocExists(EReference association) {
		Set references = metaModel.getElementsByTypeSet(EcorePackage.eINSTANCE.getEReference());
		return references != null && references.contains(association);
	}

	public void createLink(EReference association, EObject fromObject,
			EObject toObject) {
		// A many-valued reference gets the partner appended. A single-valued one has its current
		// partner replaced.
		if  (association.isMany()) {
			List associatedList = (List)fromObject.eGet(association);
			associatedList.add(toObject);
		} else {
			fromObject.eSet(association,toObject);
		}
	}

	public void createLinkAfter(EReference association, EObject fromObject, EObject newPartner, EObject afterPartner) {
		if  (association.isMany()) {
			List associatedList = (List)fromObject.eGet(association);
			// indexOf gives -1 when afterPartner is absent, so the new partner goes to the front.
			// For the list [a,b], "after a" gives position 1 and an insert between them, while
			// "after b" gives 2, which equals the size, so it is appended.
			int position = associatedList.indexOf(afterPartner) + 1;
			
			if  (position == associatedList.size()) {
				associatedList.add(newPartner);
			} else {
				associatedList.add(position,newPartner);
			}
		} else {
			// A single-valued reference ignores afterPartner.
			fromObject.eSet(association,newPartner);
		}
		
	}
	
	public EObject createObject(EClass clazz) {
		EObject object = EcoreUtil.create(clazz);
		// Registers the object in the model's index so that existsObject and getObjects can see
		// it.
		model.handleManualObjectAdded(object);
		return object;
	}

	public void deleteLink(EReference association, EObject fromObject, EObject toObject) {
		if  (association.isMany()) {
			List associatedList = (List)fromObject.eGet(association);
			// Removes the first occurrence. An absent partner leaves the list unchanged.
			associatedList.remove(toObject);
		} else {
			// Unsets the slot whether or not it currently holds toObject.
			fromObject.eUnset(association);
		}
	}

	public void deleteObject(EObject object) {
		// Detaches the object through EcoreUtil before the model drops it from its index.
		EcoreUtil.delete(object);
		model.handleManualObjectRemoved(object);
	}

	public boolean existsLink(EReference association, EObject fromObject,EObject toObject) {
		if  (fromObject == null || toObject == null) return false;
		if  (association.isMany()) {
			return ((List)fromObject.eGet(association)).contains(toObject);
		} else {
			// A null current value gives false, because equals is called on toObject.
			return toObject.equals(fromObject.eGet(association));
		}
	}

	public boolean existsObject(EObject object) {
		// Only the set for the object's exact class is checked.
		Set typeObjects = model.getElementsByTypeSet(object.eClass());
		return typeObjects!= null && typeObjects.contains(object);
	}

	public List<EClass> getAllClasses() {
		return metaModel.getAllClasses();
	}

	/**
	 * EMF's isSuperTypeOf is also true for the class itself, so clazz appears in the result.
	 */
	public List<EClass> getAllSubClasses(EClass clazz) {
		List<EClass> result = new ArrayList<EClass>();
		for(EClass eSubClass:getAllClasses()) {
			if  (clazz.isSuperTypeOf(eSubClass)) {
				result.add(eSubClass);
			}
		}
		return result;
	}

	public EReference getAssociationByName(EClass clazz, String associationName) {
		// A missing name gives null. A name that belongs to an attribute fails the cast.
		return (EReference)clazz.getEStructuralFeature(associationName);
	}

	public String getAssocName(EReference association) {
		return association == null ? "" : association.getName();
	}

	public Object getAttributeValue(EObject object, String attributeName) throws NoSuchFieldException {
		EStructuralFeature feature = object.eClass().getEStructuralFeature(attributeName);
		if  (feature == null) {
			throw new NoSuchFieldException("Attribute '"+attributeName+"' not found in class '"+object.eClass().getName()+"'");
		}

		return object.eGet(feature);
	}

	public EClass getClassByName(String name) {
		return metaModel.getClassByName(name);
	}

	public String getClassName(EClass clazz) {
		// Returns the name qualified by its packages, for example Node in package lib inside root
		// becomes "root::lib::Node".
		return clazz == null ? EMPTY_STRING : EMFModelUtil.getClassName(clazz);
	}

	public EReference getInverseAssociation(EReference association) {
		// Gives null when the reference has no opposite.
		return association.getEOpposite();
	}

	public EObject getObject(EClass clazz, int index) {
		return (EObject)model.getElementsByTypeList(clazz).get(index);
	}

	public int getObjectCount(EClass clazz) {
		return model.getElementsByTypeList(clazz).size();
	}

	/**
	 * Unchecked because the model's type index is read as a raw List.
	 */
	@SuppressWarnings("unchecked")
	public List<EObject> getObjects(EClass clazz) {
		return model.getElementsByTypeList(clazz);
	}

	public EClass getObjectType(EObject object) {
		return object.eClass();
	}

	/**
	 * Copies the partners into a new ExpandOnlyList. A many-valued reference keeps list order, and
	 * a single-valued one yields zero or one element.
	 */
	public ExpandOnlyList<EObject> getPartners(EReference association, EObject startObject) {
		ExpandOnlyList<EObject> res = new ExpandOnlyList<EObject>();
		
		if  (association.isMany()) {
			List associatedList = (List)startObject.eGet(association);
			for(Object associatedObject:associatedList) {
				res.add((EObject)associatedObject);
			}
		} else {
			EObject associatedObject = (EObject)startObject.eGet(association);
			if  (associatedObject != null) res.add(associatedObject);
		}
		
		return res;
	}

	public boolean isSuperClassOf(EClass subClass, EClass superClass) {
		// The arguments are swapped, because EMF asks the supertype.
		return superClass.isSuperTypeOf(subClass);
	}

	/**
	 * Converts the value to suit the feature's type before calling eSet.
	 */
	public void setAttributeValue(EObject object, String attributeName, Object attributeValue) throws NoSuchFieldException {
		EStructuralFeature feature = object.eClass().getEStructuralFeature(attributeName);
		if  (feature == null) {
			throw new NoSuchFieldException("Attribute '"+attributeName+"' not found in class '"+object.eClass().getName()+"'");
		}

		EClassifier type = feature.getEType();
		
		if  (type instanceof EEnum) {
			// Enum values must be strings. Any prefix up to the last colon is dropped, so
			// "Color::red" has its last colon at index 6 and leaves "red".
			String literal = (String)attributeValue;
			int lastDelimPos = literal.lastIndexOf(":");
			if  (lastDelimPos > -1) {
				literal = (literal+" ").substring(lastDelimPos+1).trim();
			}
			// A literal that matches nothing looks up as null.
			object.eSet(feature,((EEnum)feature.getEType()).getEEnumLiteralByLiteral(literal));
		} else
		if  ("EInt".equals(type.getName()) || "EIntegerObject".equals(type.getName())) {
			if  (attributeValue instanceof Long) {
				// A Long is narrowed with intValue, so 5L becomes 5 and values outside the int
				// range wrap.
				object.eSet(feature,Integer.valueOf(((Long)attributeValue).intValue()));
			}else {
				object.eSet(feature,attributeValue);
			}
		} else
		if  ("EBigInteger".equals(type.getName()) && attributeValue instanceof Long) {
			// Only Long inputs are converted. Other EBigInteger values go to the general branch
			// unchanged.
			object.eSet(feature,BigInteger.valueOf(((Long)attributeValue).longValue()));
		} else {
			object.eSet(feature,attributeValue);
		}
		
	}


}
