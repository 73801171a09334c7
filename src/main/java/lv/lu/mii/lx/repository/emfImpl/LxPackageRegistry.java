package lv.lu.mii.lx.repository.emfImpl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;

/**
 * This class is an extension of the original registry, which can add namespace under different names
 * (the last part of the namespace URI) and falls back to them when the full namespace is not found.
 */
public class LxPackageRegistry extends EPackageRegistryImpl {
	private static final long serialVersionUID = 1L;

	public LxPackageRegistry(EPackage.Registry delegateRegistry) {
		super(delegateRegistry);
	}

	/**
	 * Gets a factory by package namespace
	 * 
	 * @param nsURI
	 *            the package namespace
	 * @return The factory for the package
	 * 
	 */
	public EFactory getEFactory(String nsURI) {
		EFactory result = super.getEFactory(nsURI);
		
		if  (result != null) {
			return result;
		} else {
			String key = getSimpleKey(nsURI);
			
			// Tries the simple key, then "_key", "__key" and so on while such keys are registered,
			// returning the first match.
			while(result == null && key != null) {
				result = super.getEFactory(key);
				if  (result == null) {
					key = "_" + key;
					
					if  (!containsKey(key)) key = null;
				}
				
			}
			
			return result;
		}
	}

	/**
	 * Clashing simple keys get extra leading underscores: a second "model" is stored as "_model",
	 * a third as "__model".
	 */
	public void registerSimplePackage(String nsURI,EPackage pack) {
		String key = getSimpleKey(nsURI);
		while(containsKey(key)) key = "_" + key;
		put(key,pack);
	}
	
	private String getSimpleKey(String nsURI) {
		String result = nsURI;
		result = result.substring(result.lastIndexOf("/") + 1);
		result = result.substring(result.lastIndexOf("\\") + 1);
		return result;
	}

	/**
	 * Gets a package by namespace
	 * 
	 * @param nsURI
	 *            the package namespace
	 * @return The package
	 * 
	 */
	public EPackage getEPackage(String nsURI) {
		// Same underscore fallback as getEFactory, used when the full namespace is not found.
		EPackage result = super.getEPackage(nsURI);
		
		if  (result != null) {
			return result;
		} else {
			String key = getSimpleKey(nsURI);
			
			while(result == null && key != null) {
				result = super.getEPackage(key);
				if  (result == null) {
					key = "_" + key;
					
					if  (!containsKey(key)) key = null;
				}
				
			}
			
			return result;
		}
	}

}
