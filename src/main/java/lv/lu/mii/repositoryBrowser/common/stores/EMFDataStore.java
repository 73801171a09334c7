/*
 * Exposes an EMF model through the data API. Classes are EClasses from one or more metamodel
 * files, attributes and associations are EAttribute and EReference features, and instances are
 * EObjects in one data resource. The constructor splits the ';'-separated model list, and reload
 * loads those files into an EMFMetaModel, then the data file into an EMFModel built on it. reload
 * keeps the data Resource, which newInstance adds to and getInstanceFromURI resolves against.
 * Association values are read and written directly through EReference features, and the
 * link-object methods throw NotImplementedException.
 */
package lv.lu.mii.repositoryBrowser.common.stores;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import lv.lu.mii.graphlab.commonutils.exceptions.NotImplementedException;
import lv.lu.mii.lx.repository.emfImpl.EMFMetaModel;
import lv.lu.mii.lx.repository.emfImpl.EMFModel;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFDataStore implements DataAPITransactions {

	/** Content of the data file. */
	private EMFModel data;
	private EMFMetaModel model;
	
	/**
	 * Metamodel file paths, kept so that every reload can rebuild the metamodel from them.
	 */
	private List modelFiles = new ArrayList();
	
	private Resource resource;
	
	/** URI of file with data for this content. */
	private String dataFile;
	
	
	public EMFDataStore(String modelURL, String dataURL) throws IOException {
		this.dataFile = dataURL;
		
		// For example, "a.ecore; b.ecore; " yields ["a.ecore", "b.ecore"]; tokens that trim to
		// empty are dropped.
		StringTokenizer tok = new StringTokenizer(modelURL, ";");
		while (tok.hasMoreTokens()) {
			String s = tok.nextToken().trim();
			if (s.length() > 0)
				modelFiles.add(s);
		}		
		reload();
	}


	/**
	 * Methods that use data or model throw a NullPointerException after close until reload runs.
	 */
	public void close() {
		data = null;
		model = null;
	}
	
	public void reload() throws IOException {
		// A fresh metamodel and data model replace the old ones, so unsaved edits are discarded;
		// the metamodel files are loaded first because the data model is created from that
		// metamodel.
		model = new EMFMetaModel();
		for (Iterator iterator = modelFiles.iterator(); iterator.hasNext();) {
			String file = (String) iterator.next();
			model.addExistingResource(file);
		}
		
		data = new EMFModel(model);
		resource = data.addExistingResource(dataFile);
	}
	
	public void save() throws IOException {
		data.save();
	}
	
	public void executeStoredQuery(String file, String function) {
		throw new NotImplementedException();
	}
	
	
	
	public boolean canWrite() {
		return true;
	}

	public boolean canChangeClasses() {
		return false;
	}

	public boolean canChangeAssociations() {
		return false;
	}
	
	public boolean canChangeAttributes() {
		return false;
	}
	
	public Object newInstance(Object classId) {
		EClass cl = (EClass) classId;
		EObject object = EcoreUtil.create( cl );
		// The object is added at the root of the data resource and only then reported to data.
		resource.getContents().add(object);
		data.handleManualObjectAdded(object);
		return object;
	}
	
	public boolean deleteInstance(Object instanceId) {
		EObject object = (EObject) instanceId;
		// EcoreUtil.delete detaches the object and removes references to it within its resource
		// set; this method always returns true.
		EcoreUtil.delete(object);
		data.handleManualObjectRemoved(object);
		return true;
	}
	
	public void setAttributeValue(Object instanceId,	Object attrId, Object value) {
		EObject object = (EObject) instanceId;
		EStructuralFeature feature = (EStructuralFeature) attrId;
		EClassifier type = feature.getEType();
		if (type instanceof EEnum) {
			String literal = (String) value;
			// Only the text after the last ':' is used, e.g. "Color::red" has its last ':' at 5,
			// so the literal is "red".
			int lastDelimPos = literal.lastIndexOf(":");
			if (lastDelimPos > -1) {
				literal = (literal + " ").substring(lastDelimPos+1).trim();				
			}
			object.eSet(feature, ((EEnum)feature.getEType()).getEEnumLiteralByLiteral(literal));
		} else if (value instanceof String) {
			// Cell text is converted to the attribute's type, e.g. "12" to an Integer for EInt.
			object.eSet(feature, EcoreUtil.createFromString((EDataType) type, (String) value));
		} else if ("EInt".equals(type.getName()) || "EIntegerObject".equals(type.getName())) {
			if (value instanceof Long)
				object.eSet(feature, ((Long)value).intValue());
			else
				object.eSet(feature, value);
		} else
			object.eSet(feature, value);
	}
	
	public Object newLink(Object instanceId, Object assocId, Object valueId) {
		EObject source = (EObject) instanceId;
		EObject value = (EObject) valueId;
		EReference assoc = (EReference) assocId;
		// A many-valued reference gets the value appended, while a single-valued one is
		// overwritten; null is returned because no link object exists.
		if (assoc.isMany()) {
			List<EObject> associatedList = (List<EObject>) source.eGet(assoc);
			associatedList.add(value);
		} else {
			source.eSet(assoc, value);
		}		
		return null;
	}

	public Object setAssocValue(Object instanceId, Object assocId, Object valueId) {
		EObject source = (EObject) instanceId;
		EObject value = (EObject) valueId;
		EReference assoc = (EReference) assocId;
		// Clearing first leaves a many-valued reference holding just the given value.
		if (assoc.isMany()) {
			List<EObject> associatedList = (List<EObject>) source.eGet(assoc);
			associatedList.clear();
			associatedList.add(value);
		} else {
			source.eSet(assoc, value);
		}		
		return null;
	}
	
	public boolean removeLink(Object linkId) {
		throw new NotImplementedException();	
	}
	
	public Object setLinkTarget(Object linkId, Object valueId) {
		throw new NotImplementedException();		
	}
	
	
	
	
	

	public String getDescription() {
		return dataFile + " (EMF)";
	}
	
	public List getClassList() {
		return model.getAllClasses();
	}
	
	public Object findClass(String className) {
		return model.getClassByName(className);
	}

	public String getClassName(Object classId) {
		EClass cl = (EClass) classId;
		// For example, prefix "uml" and class "Class" give "uml::Class"; getClassURI returns the
		// same string.
		return cl.getEPackage().getNsPrefix() + "::" + cl.getName();
	}
	
	
	public String getClassURI(Object classId) {
		return getClassName(classId);
	}

	public boolean isClassValid(Object classId) {
		return classId instanceof EClass;
	}
	
	
	public List getClassAttributes(Object classId) {
		EClass cl = (EClass) classId;
		// Includes attributes inherited from supertypes; getEAllReferences does the same for
		// associations.
		return cl.getEAllAttributes();
	}

	
	public List getClassAssociations(Object classId) {
		EClass cl = (EClass) classId;
		return cl.getEAllReferences();
	}
		
	
	public String getAttributeName(Object atrId) {
		return ((EAttribute)atrId).getName();
	}

	public String getAttributeURI(Object atrId) {
		return getAttributeName(atrId);
	}

	public Object getAttributeType(Object atrId) {
		// Reported as a string whatever the feature's EMF type is.
		return TYPE_STRING;
	}
	
	
	public String getAssociationName(Object assocId) {
		return ((EReference)assocId).getName();
	}

	public String getAssociationURI(Object assocId) {
		return getAssociationName(assocId);
	}

	public Object getAssociationInverse(Object assocId) {
		return ((EReference)assocId).getEOpposite();
	}

	public Object getAssociationTargetClass(Object association) {
		return ((EReference)association).getEReferenceType();
	}

	public Object getAssociationFromURI(Object fromClassId, String assocURI) {
		// The association URI is the feature name, as getAssociationURI gives; any feature with
		// that name is returned, an attribute included.
		return ((EClass)fromClassId).getEStructuralFeature(assocURI);
	}

	public List getInstances(Object classId) {
		return data.getElementsByTypeList((EClass) classId);
	}

	
	public String getInstanceURI(Object instanceId) {
		// EcoreUtil.getURI gives the resource URI plus the object's fragment; getInstanceFromURI
		// resolves that form back.
		return EcoreUtil.getURI((EObject) instanceId).toString();
	}

	
	public String getInstanceLocalID(Object inst) {
		return "no ID";
	}

	
	public Object getInstanceClass(Object inst) {
		return ((EObject)inst).eClass();
	}

	
	public boolean isInstanceOf(Object instance, Object subclass) {
		EClass target = (EClass)subclass;
		EClass source = ((EObject) instance).eClass();
		// Also true when both are the same class.
		return target.isSuperTypeOf(source);
	}
	
	public boolean isInstanceValid(Object instanceId) {
		return true;
	}
	
	public boolean isAssociationValid(Object associationId) {
		return true;
	}


	public Object getInstanceFromURI(String instanceURI) {
		// Passing false means the resource set loads no other resource, so only objects already
		// loaded are found.
		return resource.getResourceSet().getEObject(URI.createURI(instanceURI), false);
	}

	public List getLinkList(Object instanceId, Object assocId) {
		throw new NotImplementedException();	
	}

	public Object getFirstLink(Object instanceId, Object assocId) {
		throw new NotImplementedException();	
	}

	public Object getLinkSource(Object linkId) {
		throw new NotImplementedException();	
	}

	public Object getLinkTarget(Object linkId) {
		throw new NotImplementedException();	
	}

	public Object getLinkAssoc(Object linkId) {
		throw new NotImplementedException();	
	}

	public List getLinkedInstanceList(Object instanceId, Object assocId) {
		EObject source = (EObject) instanceId;
		EReference assoc = (EReference) assocId;
		if (assoc.isMany()) {
			// For many-valued references the model's own list is returned, so changing it changes
			// the model.
			return (List<EObject>) source.eGet(assoc);
		} else {
			EObject associatedObject = (EObject) source.eGet(assoc);
			if (associatedObject == null)
				return Collections.EMPTY_LIST;	
			return Collections.singletonList(associatedObject);
		}
	}
	
	public Object getAttributeValue(Object instanceId, Object attrId) {
		EObject object = (EObject) instanceId;
		EStructuralFeature feature = (EStructuralFeature) attrId;
		// Returns the raw feature value, e.g. an Integer for an EInt attribute rather than text.
		return object.eGet(feature);
	}
}
