package lv.lu.mii.lx.repository.emfImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public final class EMFModelUtil {
	private EMFModelUtil() {}
	
	/**
	 * Fra um nome para a classe que conta tambem o package onde esta
	 * @param clazz Classe onde se ira pedir o nome
	 * @return String com o nome
	 */
	public static String getClassName(EClass clazz) {
		// Prepends each enclosing package with "::", innermost first, so class C in package b
		// inside package a gives "a::b::C". Null or blank package names are skipped.
		String className = clazz.getName();
		
		EPackage ePackage = clazz.getEPackage();
		while(ePackage != null) {
			String packageName = ePackage.getName();
			
			if  (packageName != null) {
				packageName = packageName.trim();
				if  (packageName.length() > 0) className = packageName+"::"+className;
			}
			
			ePackage = ePackage.getESuperPackage();
		}
		
		return className;
	}

}
