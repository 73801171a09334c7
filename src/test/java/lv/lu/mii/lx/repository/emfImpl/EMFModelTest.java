/*
 * Loads a small Ecore package and an XMI instance file into EMFMetaModel and EMFModel. A Book
 * created outside any resource is added with handleManualObjectAdded, linked from the Library and
 * saved, then the model is reloaded to check the link survives. Before loading, the XMI is
 * rewritten so its package URI differs from the package nsURI in all but the last segment.
 */
package lv.lu.mii.lx.repository.emfImpl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The L0 runtime's side of EMFModel: objects made outside any resource (EMFLxModelRepository.createObject).
 */
public class EMFModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Works on a copy in the temporary folder, so the URI rewrite and save leave the classpath
	 * resource untouched.
	 */
	private File copy(String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.copy(new File(getClass().getResource("/emf/" + name).toURI()).toPath(), f.toPath());
		return f;
	}

	@Test
	public void freeObjectIsListedAndSavedAndDataMayNameThePackageByItsLastSegment() throws Exception {
		EMFMetaModel metaModel = new EMFMetaModel();
		metaModel.addExistingResource(copy("lib.ecore").getPath());
		// After the rewrite the data names urn:other/lib, and loading must still find the Library
		// and Book objects for the lookups below to succeed.
		File xmi = copy("data.xmi");
		// "urn:other/lib" is not the nsURI, but ends with the same segment.
		Files.write(xmi.toPath(), new String(Files.readAllBytes(xmi.toPath()), "UTF-8").replace("http://example.org/lib", "urn:other/lib").getBytes("UTF-8"));
		EMFModel model = new EMFModel(metaModel);
		model.addExistingResource(xmi.getPath());
		EClass book = metaModel.getClassByName("lib::Book");
		EClass library = metaModel.getClassByName("lib::Library");
		EObject lib = (EObject) model.getElementsByTypeList(library).get(0);

		// After handleManualObjectAdded the free object is expected among the model's Books,
		// making 2 together with the Book from the file.
		EObject c = EcoreUtil.create(book);
		model.handleManualObjectAdded(c);
		lib.eSet(library.getEStructuralFeature("favourite"), c);
		assertEquals(2, model.getElementsByTypeList(book).size());
		assertTrue(model.getElementsByTypeSet(book).contains(c));
		model.save();

		// A fresh model over the saved file is expected to list the new Book second and to resolve
		// favourite to that same object.
		model = new EMFModel(metaModel);
		model.addExistingResource(xmi.getPath());
		lib = (EObject) model.getElementsByTypeList(library).get(0);
		assertSame(model.getElementsByTypeList(book).get(1), lib.eGet(library.getEStructuralFeature("favourite")));
	}
}
