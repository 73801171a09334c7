package lv.lu.mii.lx.repository.emfImpl;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * The metamodel: .ecore files whose packages are registered for the models built on it.
 */
public class EMFMetaModel extends EMFModel {

	public EMFMetaModel() {
		super(null, new LxPackageRegistry(EPackage.Registry.INSTANCE));
	}

	/**
	 * Loads an .ecore file and registers its packages, subpackages included, by nsURI and by the
	 * last segment of the nsURI.
	 */
	public Resource addExistingResource(String path) throws IOException {
		Resource res = super.addExistingResource(path);
		for(Iterator it = res.getAllContents(); it.hasNext();) {
			Object o = it.next();
			if  (o instanceof EPackage && ((EPackage)o).getNsURI() != null) {
				EPackage pack = (EPackage)o;
				packageRegistry.put(pack.getNsURI(), pack);
				packageRegistry.registerSimplePackage(pack.getNsURI(), pack);
			}
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	public List<EClass> getAllClasses() {
		return getElementsByTypeList(EcorePackage.eINSTANCE.getEClass());
	}

	/**
	 * Accepts "Cls", "pkg::sub::Cls" (EMFModelUtil) and "nsPrefix::Cls" (EMFDataStore); the first
	 * class that matches is returned, or null.
	 */
	public EClass getClassByName(String name) {
		for(EClass clazz:getAllClasses()) {
			if  (name.equals(clazz.getName()) || name.equals(EMFModelUtil.getClassName(clazz))
					|| name.equals(clazz.getEPackage().getNsPrefix() + "::" + clazz.getName())) {
				return clazz;
			}
		}
		return null;
	}
}
