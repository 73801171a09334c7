/*
 * Loads a metamodel and a data file into an EMF repository, then drives L0_Var_2 variables over it
 * in two passes. The first pass walks the objects of each class; the second creates an object,
 * copies the variable and deletes the object. All output goes to standard output, and one try
 * block covers both passes, so an L0_Var_2_Exception in the first pass also skips the second.
 */
package lv.lu.mii.lx;

import lv.lu.mii.lx.repository.emfImpl.EMFLxModelRepository;
import lv.lu.mii.lx.repository.emfImpl.EMFMetaModel;
import lv.lu.mii.lx.repository.emfImpl.EMFModel;
import lv.lu.mii.lx.runtime.L0_Var_2;
import lv.lu.mii.lx.runtime.L0_Var_2_Exception;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Runs a few L0 operations over an EMF model and prints what they did: walks every class,
 * reads each object's attributes, follows each of its roles, then adds an object of the first
 * concrete class and deletes it again. The model file is not written back.
 *
 * Arguments: model.ecore data.xmi
 */
public class L0Example {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("Usage: L0Example model.ecore data.xmi");
			return;
		}
		// The metamodel must be loaded first, because the data model resolves its packages through
		// the registry that the metamodel filled while loading the .ecore file; without it the
		// .xmi file could not find its classes.
		EMFMetaModel metaModel = new EMFMetaModel();
		metaModel.addExistingResource(args[0]);
		EMFModel model = new EMFModel(metaModel);
		model.addExistingResource(args[1]);
		EMFLxModelRepository repo = new EMFLxModelRepository(model);

		try {
			for (EClass cl : repo.getAllClasses()) {
				String className = repo.getClassName(cl);
				L0_Var_2<EObject,EClass,EReference> p = new L0_Var_2<EObject,EClass,EReference>(className, repo);
				System.out.println("p.setFirstToRoot(\"" + className + "\"), then p.moveNext():");
				int count = 0;
				// setFirstToRoot and moveNext each return whether the variable landed on an
				// object, so the loop counts every visited object. An object for which
				// isTypeOf(className) fails is printed only by the name of its own class, taken
				// from getObjectType.
				for (boolean found = p.setFirstToRoot(className); found; found = p.moveNext()) {
					count++;
					if (p.isTypeOf(className))
						printObject(p, cl, repo);
					else
						System.out.println("  an object of the subclass " + repo.getClassName(repo.getObjectType(p.getRawObjID())));
				}
				System.out.println("  " + count + " object(s)");
			}

			for (EClass cl : repo.getAllClasses()) {
				// Abstract classes and interfaces are skipped because EMF cannot instantiate them.
				// The break after the first remaining class means at most one object is created.
				if (cl.isAbstract() || cl.isInterface())
					continue;
				String className = repo.getClassName(cl);
				L0_Var_2<EObject,EClass,EReference> p = new L0_Var_2<EObject,EClass,EReference>(className, repo);
				p.addObj(className);
				System.out.println("p.addObj(\"" + className + "\"): p.isTypeOf(\"" + className + "\") " + p.isTypeOf(className));
				L0_Var_2<EObject,EClass,EReference> q = new L0_Var_2<EObject,EClass,EReference>(className, repo);
				q.assign(p);
				System.out.println("q.assign(p): q.equals(p) " + q.equals(p));
				// q was assigned from p, so calling isNull on both after the delete shows whether
				// the copy also sees the object as gone.
				p.deleteObj();
				System.out.println("p.deleteObj(): p.isNull() " + p.isNull() + ", q.isNull() " + q.isNull());
				break;
			}
		} catch (L0_Var_2_Exception e) {
			System.out.println("L0 program ended: " + e.getMessage());
		}
	}

	private static void printObject(L0_Var_2<EObject,EClass,EReference> p, EClass cl, EMFLxModelRepository repo) throws L0_Var_2_Exception {
		String line = "  a " + repo.getClassName(cl) + ":";
		for (EAttribute attr : cl.getEAllAttributes())
			line += " " + attr.getName() + "=" + p.getAttributeValue(attr.getName());
		System.out.println(line);
		// Each reference, inherited ones included, is walked from p by its name with a fresh
		// variable, and only the number of partners is printed.
		for (EReference ref : cl.getEAllReferences()) {
			L0_Var_2<EObject,EClass,EReference> q = new L0_Var_2<EObject,EClass,EReference>(repo);
			int count = 0;
			for (boolean found = q.setFirstFrom(p, ref.getName()); found; found = q.moveNext())
				count++;
			System.out.println("    q.setFirstFrom(p, \"" + ref.getName() + "\"), then q.moveNext(): " + count + " partner(s)");
		}
	}
}
