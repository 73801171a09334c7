/*
 * Tests EMFDataStore against copies of an ecore metamodel and an XMI data file, placed in a
 * temporary folder so that save() writes only to the copies. setUp opens a new store for each
 * test. The helpers resolve classes, features and first instances by name. The tests read classes,
 * features, values and links, change and delete instances, and check a save followed by reopening.
 */
package lv.lu.mii.repositoryBrowser.common.stores;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * EMFDataStore on src/test/resources/emf: package "lib" (nsPrefix "lb") with Library (books:
 * containment, favourite: cross reference), Book (title, pages: EInt, kind: Kind enum) and its
 * subclass Novel; data: Library "City" with Book "A" and Novel "B", its favourite.
 */
public class EMFDataStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File ecore;
	private File xmi;
	private EMFDataStore store;

	@Before
	public void setUp() throws Exception {
		ecore = copy("lib.ecore");
		xmi = copy("data.xmi");
		// The metamodel path is passed with a trailing "; " here, while the reload test passes the
		// bare path, and both forms must open the same metamodel.
		store = new EMFDataStore(ecore.getPath() + "; ", xmi.getPath());
	}

	private File copy(String name) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// The resource URL is turned into a File, which only works when resources sit on disk (a
		// file: URI).
		Files.copy(new File(getClass().getResource("/emf/" + name).toURI()).toPath(), f.toPath());
		return f;
	}

	private Object cls(String name) {
		return store.findClass(name);
	}

	private Object feature(String cls, String name) {
		// Both attributes and references are looked up by name through getAssociationFromURI, so
		// this helper also finds title, pages and kind.
		return store.getAssociationFromURI(cls(cls), name);
	}

	private Object first(String cls) {
		// getInstances lists only the exact class: Book holds just "A" and Novel just "B".
		return store.getInstances(cls(cls)).get(0);
	}

	private List names(List ids, boolean attributes) {
		List rc = new ArrayList();
		for (Object id : ids)
			rc.add(attributes ? store.getAttributeName(id) : store.getAssociationName(id));
		return rc;
	}

	@Test
	public void listsClassesFoundByAnyOfTheirNames() {
		List rc = new ArrayList();
		for (Object c : store.getClassList())
			rc.add(store.getClassName(c));
		// Class names are qualified with the package nsPrefix, in metamodel order.
		assertEquals(Arrays.asList("lb::Library", "lb::Book", "lb::Novel"), rc);
		Object book = store.getClassList().get(1);
		// nsPrefix form (the browser's), package-name form (the L0 runtime's) and the simple name
		assertSame(book, cls("lb::Book"));
		assertSame(book, cls("lib::Book"));
		assertSame(book, cls("Book"));
		assertNull(cls("lb::Shelf"));
	}

	@Test
	public void listsAttributesWithInheritedOnesAndAssociations() {
		// Novel lists the attributes it inherits from Book, in Book's order.
		assertEquals(Arrays.asList("title", "pages", "kind"), names(store.getClassAttributes(cls("Novel")), true));
		assertEquals(Arrays.asList("books", "favourite"), names(store.getClassAssociations(cls("Library")), false));
		assertSame(cls("Book"), store.getAssociationTargetClass(feature("Library", "favourite")));
	}

	@Test
	public void listsInstancesOfTheExactClassWithTheirValues() {
		assertEquals(1, store.getInstances(cls("Book")).size());
		assertEquals(1, store.getInstances(cls("Novel")).size());
		Object a = first("Book");
		assertEquals("A", store.getAttributeValue(a, feature("Book", "title")));
		// The bare 10 is boxed to Integer for assertEquals(Object, Object), so pages must come
		// back as an Integer.
		assertEquals(10, store.getAttributeValue(a, feature("Book", "pages")));
		assertEquals("science", store.getAttributeValue(a, feature("Book", "kind")).toString());
		assertTrue(store.isInstanceOf(first("Novel"), cls("Book")));
	}

	@Test
	public void listsLinkedInstancesOfContainmentAndCrossReference() {
		Object lib = first("Library");
		assertEquals(Arrays.asList(first("Book"), first("Novel")), store.getLinkedInstanceList(lib, feature("Library", "books")));
		assertEquals(Arrays.asList(first("Novel")), store.getLinkedInstanceList(lib, feature("Library", "favourite")));
	}

	@Test
	public void editsStringIntAndEnumFromCellText() {
		Object a = first("Book");
		store.setAttributeValue(a, feature("Book", "title"), "A2");
		store.setAttributeValue(a, feature("Book", "pages"), "12");
		// Values are set from cell text: "12" becomes the int 12, and an enum literal is given as
		// "Kind::fiction".
		store.setAttributeValue(a, feature("Book", "kind"), "Kind::fiction");
		assertEquals("A2", store.getAttributeValue(a, feature("Book", "title")));
		assertEquals(12, store.getAttributeValue(a, feature("Book", "pages")));
		assertEquals("fiction", store.getAttributeValue(a, feature("Book", "kind")).toString());
	}

	@Test
	public void createsAndDeletesInstances() {
		Object c = store.newInstance(cls("Book"));
		assertEquals(Arrays.asList(first("Book"), c), store.getInstances(cls("Book")));
		// Deleting the favourite clears the cross reference.
		store.deleteInstance(first("Novel"));
		assertEquals(0, store.getInstances(cls("Novel")).size());
		assertEquals(0, store.getLinkedInstanceList(first("Library"), feature("Library", "favourite")).size());
	}

	@Test
	public void deletingAContainerUnlistsWhatItContains() {
		// Deleting the containing Library takes the contained Book and Novel out of their class
		// lists.
		store.deleteInstance(first("Library"));
		assertEquals(0, store.getInstances(cls("Library")).size());
		assertEquals(0, store.getInstances(cls("Book")).size());
		assertEquals(0, store.getInstances(cls("Novel")).size());
	}

	@Test
	public void savesAndReloadShowsTheChanges() throws Exception {
		Object c = store.newInstance(cls("Book"));
		store.setAttributeValue(c, feature("Book", "title"), "C");
		store.newLink(first("Library"), feature("Library", "books"), c);
		store.setAttributeValue(first("Book"), feature("Book", "pages"), "11");
		store.deleteInstance(first("Novel"));
		store.save();

		// A new store over the same files shows only what save() wrote.
		store = new EMFDataStore(ecore.getPath(), xmi.getPath());
		List books = store.getInstances(cls("Book"));
		assertEquals(2, books.size());
		assertEquals(0, store.getInstances(cls("Novel")).size());
		// The original Book stays first, with pages 11. The new Book "C" comes second, and the
		// containment list of the Library has the same order.
		assertEquals(11, store.getAttributeValue(books.get(0), feature("Book", "pages")));
		assertEquals(books, store.getLinkedInstanceList(first("Library"), feature("Library", "books")));
		assertEquals("C", store.getAttributeValue(books.get(1), feature("Book", "title")));
	}

	@Test
	public void instanceUriRoundTrips() {
		Object novel = first("Novel");
		// The URI of a loaded instance and that of a newly created one must both resolve back to
		// the very same object.
		assertSame(novel, store.getInstanceFromURI(store.getInstanceURI(novel)));
		Object c = store.newInstance(cls("Book"));
		assertSame(c, store.getInstanceFromURI(store.getInstanceURI(c)));
	}
}
