/*
 * Exercises L0_Var_2, a cursor variable over an EMF-backed repository. The test data holds a
 * Library with Book A and Novel B, and the assertions treat Novel as a subclass of Book. The
 * helpers build variables, walk a cursor with moveNext while collecting titles, and position a
 * variable on a book by its title. The tests cover iteration by class and by role, adding and
 * deleting objects and links, attribute access, assignment rules, and the errors reported as
 * L0_Var_2_Exception.
 */
package lv.lu.mii.lx.runtime;

import static org.junit.Assert.*;

import java.io.File;

import lv.lu.mii.lx.repository.emfImpl.EMFLxModelRepository;
import lv.lu.mii.lx.repository.emfImpl.EMFMetaModel;
import lv.lu.mii.lx.repository.emfImpl.EMFModel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.junit.Before;
import org.junit.Test;

public class L0_Var_2Test {

	/**
	 * Rebuilt from the resource files before every test, so changes made by one test do not reach
	 * the next.
	 */
	private EMFLxModelRepository repo;

	@Before
	public void load() throws Exception {
		EMFMetaModel metaModel = new EMFMetaModel();
		metaModel.addExistingResource(new File("src/test/resources/lx/lib.ecore").getAbsolutePath());
		EMFModel model = new EMFModel(metaModel);
		model.addExistingResource(new File("src/test/resources/lx/data.xmi").getAbsolutePath());
		repo = new EMFLxModelRepository(model);
	}

	private L0_Var_2<EObject,EClass,EReference> var(String className) {
		return new L0_Var_2<EObject,EClass,EReference>(className, repo);
	}

	/**
	 * found comes from the call that positioned p. Titles are appended until moveNext returns
	 * false, so a false start gives an empty string.
	 */
	private String titles(L0_Var_2<EObject,EClass,EReference> p, boolean found) throws Exception {
		String res = "";
		for (; found; found = p.moveNext())
			res += p.getStringAttributeValue("title");
		return res;
	}

	/**
	 * Returns the variable left on the first Book whose title matches. Otherwise fail stops the
	 * test, so the null return is not reached.
	 */
	private L0_Var_2<EObject,EClass,EReference> book(String title) throws Exception {
		L0_Var_2<EObject,EClass,EReference> b = var("Book");
		for (boolean found = b.setFirstToRoot("Book"); found; found = b.moveNext())
			if (title.equals(b.getStringAttributeValue("title")))
				return b;
		fail("no book " + title);
		return null;
	}

	@Test
	public void iteratesClassWithSubclassObjects() throws Exception {
		L0_Var_2<EObject,EClass,EReference> b = var("Book");
		// Iterating Book yields A then B, the Novel included, and after the last moveNext the
		// variable is null. Starting from Novel yields only B, and an unknown class gives false.
		assertEquals("AB", titles(b, b.setFirstToRoot("Book")));
		assertTrue(b.isNull());
		assertEquals("B", titles(b, b.setFirstToRoot("Novel")));
		assertFalse(var("Library").setFirstToRoot("Nothing"));
	}

	@Test
	public void followsRoleAndSkipsRemovedPartners() throws Exception {
		L0_Var_2<EObject,EClass,EReference> lib = var("Library");
		assertTrue(lib.setFirstToRoot("Library"));
		L0_Var_2<EObject,EClass,EReference> b = var("Book");
		assertEquals("AB", titles(b, b.setFirstFrom(lib, "books")));
		assertEquals("B", titles(b, b.setFirstFrom(lib, "favourite")));

		// a partner whose link goes away while walking is skipped
		assertTrue(b.setFirstFrom(lib, "books"));
		lib.deleteLink(book("B"), "books");
		assertFalse(b.moveNext());
		assertFalse(b.setFirstFrom(lib, "noSuchRole"));
		assertTrue(b.isNull());
		// with no partner list an assignment is only reported as failed
		b.assign(book("A"));
		assertTrue(b.isNull());
	}

	@Test
	public void addsAndDeletesObject() throws Exception {
		L0_Var_2<EObject,EClass,EReference> b = var("Book");
		// isTypeOf checks the exact class: the new object is a Novel and not a Book, even though
		// Book iteration lists it.
		b.addObj("Novel");
		assertTrue(b.isTypeOf("Novel"));
		assertFalse(b.isTypeOf("Book"));
		b.setStringAttributeValue("title", new StringBuilder("C"));
		L0_Var_2<EObject,EClass,EReference> all = var("Book");
		assertEquals("ABC", titles(all, all.setFirstToRoot("Book")));

		// The copy shares the object, so deleting it through b nulls c as well.
		L0_Var_2<EObject,EClass,EReference> c = new L0_Var_2<EObject,EClass,EReference>(b);
		b.deleteObj();
		assertTrue(b.isNull());
		assertTrue(c.isNull());
		assertEquals("AB", titles(all, all.setFirstToRoot("Book")));
	}

	@Test
	public void addsAndDeletesLinks() throws Exception {
		L0_Var_2<EObject,EClass,EReference> a = book("A");
		L0_Var_2<EObject,EClass,EReference> b = book("B");
		L0_Var_2<EObject,EClass,EReference> c = var("Book");
		c.addObj("Book");
		c.setStringAttributeValue("title", new StringBuilder("C"));

		assertTrue(a.hasNoLink(b, "related"));
		a.addLink(c, "related");
		a.addLinkAfter("related", b, a);   // a is not a partner: b goes first
		assertTrue(a.hasLink(b, "related"));
		L0_Var_2<EObject,EClass,EReference> q = var("Book");
		assertEquals("BC", titles(q, q.setFirstFrom(a, "related")));

		a.deleteLink(b, "related");
		assertTrue(a.hasNoLink(b, "related"));
		assertEquals("C", titles(q, q.setFirstFrom(a, "related")));
	}

	@Test
	public void setsAndReadsAttributes() throws Exception {
		L0_Var_2<EObject,EClass,EReference> a = book("A");
		a.setStringAttributeValue("title", new StringBuilder("Z"));
		assertEquals("Z", a.getStringAttributeValue("title"));
		a.setLongAttributeValue("pages", 42);
		assertEquals(42, a.getLongAttributeValue("pages"));
		a.setBoolAttributeValue("lent", true);
		assertTrue(a.getBoolAttributeValue("lent"));
		// The enum is read back without its type prefix: setting Kind::fiction makes the getter
		// return fiction.
		assertEquals("science", a.getEnumAttributeValue("kind"));
		a.setEnumAttributeValue("kind", new StringBuilder("Kind::fiction"));
		assertEquals("fiction", a.getEnumAttributeValue("kind"));
		try {
			a.getLongAttributeValue("noSuchAttribute");
			fail();
		} catch (L0_Var_2_Exception e) {
		}
	}

	@Test
	public void assignsOnlyObjectsOfDeclaredClass() throws Exception {
		L0_Var_2<EObject,EClass,EReference> n = var("Novel");
		// B is a Novel, so it is accepted. A is a plain Book, so assigning it leaves the Novel
		// variable null.
		n.assign(book("B"));
		assertEquals("B", n.getStringAttributeValue("title"));
		assertTrue(n.equals(book("B")));
		n.assign(book("A"));
		assertTrue(n.isNull());

		// Built from the repository alone, the variable has no class and accepts any object.
		L0_Var_2<EObject,EClass,EReference> any = new L0_Var_2<EObject,EClass,EReference>(repo);
		any.assign(book("A"));
		assertEquals("A", any.getStringAttributeValue("title"));
	}

	@Test
	public void reportsNullVariableAndWrongClass() throws Exception {
		L0_Var_2<EObject,EClass,EReference> n = var("Novel");
		// Reading or writing an attribute through a null variable throws.
		try {
			n.setStringAttributeValue("title", new StringBuilder("X"));
			fail();
		} catch (L0_Var_2_Exception e) {
		}
		try {
			n.getAttributeValue("title");
			fail();
		} catch (L0_Var_2_Exception e) {
		}
		try {
			// A Novel variable may not create a Book, its superclass.
			n.addObj("Book");
			fail();
		} catch (L0_Var_2_Exception e) {
			assertTrue(e.getMessage().contains("not subclass"));
		}
		// An unknown attribute name is reported with a NoSuchFieldException as its cause.
		try {
			book("A").setAttributeValue("noSuchAttribute", "X");
			fail();
		} catch (L0_Var_2_Exception e) {
			assertTrue(e.getCause() instanceof NoSuchFieldException);
		}
		// An unknown class name leaves the variable null instead of throwing.
		n.addObj("Nothing");
		assertTrue(n.isNull());
	}
}
