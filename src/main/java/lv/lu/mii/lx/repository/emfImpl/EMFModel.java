package lv.lu.mii.lx.repository.emfImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * An EMF model loaded from files, with its objects indexed by their exact class. Objects inside the
 * loaded resources are indexed as they are added or removed; objects created outside them are
 * reported through handleManualObjectAdded/Removed.
 */
public class EMFModel {

	private EMFMetaModel metaModel;
	protected LxPackageRegistry packageRegistry;
	private ResourceSet resourceSet = new ResourceSetImpl();
	
	/** The last loaded resource; new objects go into it and save() writes it. */
	private Resource resource;
	
	/** EClass -> LinkedHashSet of its direct instances, in the order they were indexed. */
	private Map elementsByType = new HashMap();
	
	private EContentAdapter indexer = new EContentAdapter() {
		protected void setTarget(EObject target) {
			addToIndex(target);
			super.setTarget(target);
		}
		
		protected void unsetTarget(EObject target) {
			super.unsetTarget(target);
			removeFromIndex(target);
		}
	};

	public EMFModel(EMFMetaModel metaModel) {
		// The data resolves its packages through the metamodel's registry.
		this(metaModel, metaModel.packageRegistry);
	}
	
	EMFModel(EMFMetaModel metaModel, LxPackageRegistry packageRegistry) {
		this.metaModel = metaModel;
		this.packageRegistry = packageRegistry;
		resourceSet.setPackageRegistry(packageRegistry);
		Map factories = resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap();
		factories.put("ecore", new EcoreResourceFactoryImpl());
		factories.put("*", new XMIResourceFactoryImpl());
	}
	
	public EMFMetaModel getMetaModel() {
		return metaModel;
	}

	/**
	 * Loads a file (a plain path) and indexes its content.
	 */
	public Resource addExistingResource(String path) throws IOException {
		Resource res = resourceSet.createResource(URI.createFileURI(new File(path).getAbsolutePath()));
		res.load(Collections.EMPTY_MAP);
		res.eAdapters().add(indexer);
		resource = res;
		return res;
	}
	
	public void save() throws IOException {
		resource.save(Collections.EMPTY_MAP);
	}

	/**
	 * Objects created outside the resources (EcoreUtil.create) are put into the data resource, so
	 * they are indexed and saved.
	 */
	public void handleManualObjectAdded(EObject object) {
		if  (object.eResource() == null) {
			resource.getContents().add(object);
		}
		addToIndex(object);
	}
	
	/**
	 * An object removed from its resource has left the index already.
	 */
	public void handleManualObjectRemoved(EObject object) {
		removeFromIndex(object);
	}

	/**
	 * The live set of objects whose class is exactly type, or null when there never were any.
	 */
	public Set getElementsByTypeSet(EClass type) {
		return (Set)elementsByType.get(type);
	}
	
	/**
	 * A new list of the objects whose class is exactly type, in the order they were indexed.
	 */
	public List getElementsByTypeList(EClass type) {
		Set elements = getElementsByTypeSet(type);
		return elements == null ? new ArrayList() : new ArrayList(elements);
	}
	
	private void addToIndex(EObject object) {
		Set elements = getElementsByTypeSet(object.eClass());
		if  (elements == null) {
			elements = new LinkedHashSet();
			elementsByType.put(object.eClass(), elements);
		}
		elements.add(object);
	}
	
	private void removeFromIndex(EObject object) {
		Set elements = getElementsByTypeSet(object.eClass());
		if  (elements != null) elements.remove(object);
	}
}
