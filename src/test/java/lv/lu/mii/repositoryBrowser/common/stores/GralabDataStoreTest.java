/*
 * Tests GralabDataStore on copies of .tg graph files, so saving and deleting never touch the
 * resources. Each test opens its own store. names turns classes into names and instances into
 * local IDs, so expectations are plain string lists. value reads the first attribute of a class
 * for the instance found by its ID. The tests cover schema lookup, values and links, edits kept
 * across save and reopen, reload, a failing save and files that cannot open.
 */
package lv.lu.mii.repositoryBrowser.common.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * lib.tg: Person 1 "Ann"; Author (a Person) 2 "Bob" with 2 books; Books 3 "Tales" and 4 "Songs",
 * both written by Bob (Wrote: Author role authors to Book role works).
 */
public class GralabDataStoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String copy(String name) throws IOException {
		File file = new File(folder.getRoot(), name);
		// Copying from a resource stream also works when the resources are packed in a jar. Each
		// test gets a fresh folder, so the target never exists yet.
		Files.copy(getClass().getResourceAsStream("/gralab/" + name), file.toPath());
		return file.getPath();
	}

	private List names(GralabDataStore store, List items) {
		List result = new ArrayList();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Object item = iterator.next();
			// isClassValid tells class objects from instances, so this helper serves class lists
			// and instance lists alike.
			result.add(store.isClassValid(item) ? store.getClassName(item) : store.getInstanceLocalID(item));
		}
		return result;
	}

	private Object value(GralabDataStore store, String id, String className) {
		// Instance URIs here are the vertex IDs, and the first attribute depends on the class. For
		// Author it is books (see the order checked below), so value(store, "2", "Author") reads
		// Bob's count of 2.
		return store.getAttributeValue(store.getInstanceFromURI(id), store.getClassAttributes(store.findClass(className)).get(0));
	}

	@Test
	public void listsClassesAttributesAndAssociations() throws IOException {
		GralabDataStore store = new GralabDataStore(copy("lib.tg"), null);
		Object person = store.findClass("Person");
		Object author = store.findClass("Author");
		Object book = store.findClass("Book");
		assertEquals(Arrays.asList("Person", "Author", "Book"), names(store, store.getClassList()));
		// Listing Person includes vertex 2, an instance of its subclass Author.
		assertEquals(Arrays.asList("1", "2"), names(store, store.getInstances(person)));
		assertTrue(store.isInstanceOf(store.getInstanceFromURI("2"), person));
		assertFalse(store.isInstanceOf(store.getInstanceFromURI("1"), author));
		// Author's own attribute books comes before the inherited name.
		assertEquals(Arrays.asList("books", "name"), Arrays.asList(store.getAttributeName(store.getClassAttributes(author).get(0)),
				store.getAttributeName(store.getClassAttributes(author).get(1))));
		Object works = store.getClassAssociations(author).get(0);
		Object authors = store.getClassAssociations(book).get(0);
		assertEquals("works", store.getAssociationName(works));
		assertEquals("authors", store.getAssociationName(authors));
		assertSame(book, store.getAssociationTargetClass(works));
		assertSame(author, store.getAssociationTargetClass(authors));
		// works and authors are the two ends of one edge class, and each is the other's inverse.
		assertSame(authors, store.getAssociationInverse(works));
		assertSame(works, store.getAssociationFromURI(author, store.getAssociationURI(works)));
		assertSame(authors, store.getAssociationFromURI(book, store.getAssociationURI(authors)));
		// Only role names resolve through getAssociationFromURI, not the edge class name.
		assertNull(store.getAssociationFromURI(book, "Wrote"));
	}

	@Test
	public void listsInstancesValuesAndLinks() throws IOException {
		GralabDataStore store = new GralabDataStore(copy("lib.tg"), null);
		Object bob = store.getInstanceFromURI("2");
		Object works = store.getClassAssociations(store.findClass("Author")).get(0);
		Object authors = store.getClassAssociations(store.findClass("Book")).get(0);
		assertSame(store.findClass("Author"), store.getInstanceClass(bob));
		assertEquals(Arrays.asList("3", "4"), names(store, store.getInstances(store.findClass("Book"))));
		assertEquals("Tales", value(store, "3", "Book"));
		assertEquals(Integer.valueOf(2), value(store, "2", "Author"));
		assertEquals(Arrays.asList("3", "4"), names(store, store.getLinkedInstanceList(bob, works)));
		assertEquals(Arrays.asList("2"), names(store, store.getLinkedInstanceList(store.getInstanceFromURI("4"), authors)));
		List links = store.getLinkList(bob, works);
		assertEquals(2, links.size());
		// getFirstLink returns the same object as the head of getLinkList.
		assertSame(links.get(0), store.getFirstLink(bob, works));
		assertSame(bob, store.getLinkSource(links.get(0)));
		assertEquals("3", store.getInstanceLocalID(store.getLinkTarget(links.get(0))));
		assertSame(works, store.getLinkAssoc(links.get(0)));
		assertSame(authors, store.getLinkAssoc(store.getFirstLink(store.getInstanceFromURI("4"), authors)));
	}

	@Test
	public void editsAreSavedAndReloaded() throws IOException {
		String file = copy("lib.tg");
		GralabDataStore store = new GralabDataStore(file, null);
		Object book = store.findClass("Book");
		Object bob = store.getInstanceFromURI("2");
		Object authors = store.getClassAssociations(book).get(0);
		store.setAttributeValue(store.getInstanceFromURI("1"), store.getClassAttributes(store.findClass("Person")).get(0), "Anna");
		Object newBook = store.newInstance(book);
		store.setAttributeValue(newBook, store.getClassAttributes(book).get(0), "New");
		store.newLink(newBook, authors, bob);
		Object oldBook = store.getInstanceFromURI("3");
		store.deleteInstance(oldBook);
		// The handle of a deleted vertex stops being valid at once.
		assertFalse(store.isInstanceValid(oldBook));
		// This removes the only link from Book 4 to Bob.
		store.removeLink(store.getFirstLink(store.getInstanceFromURI("4"), authors));
		// cell text is stored with the attribute's type, text that doesn't parse is refused
		Object books = store.getClassAttributes(store.findClass("Author")).get(0);
		store.setAttributeValue(bob, books, "8");
		try {
			// The NumberFormatException from the failed parse reaches the caller, and the earlier
			// value 8 stays.
			store.setAttributeValue(bob, books, "eight");
			fail();
		} catch (NumberFormatException e) {
		}
		store.save();
		store.close();

		store = new GralabDataStore(file, null);
		book = store.findClass("Book");
		authors = store.getClassAssociations(book).get(0);
		// A reopened store has new objects, so works is fetched again through the inverse of
		// authors.
		Object works = store.getAssociationInverse(authors);
		assertEquals("Anna", value(store, "1", "Person"));
		assertEquals(Integer.valueOf(8), value(store, "2", "Author"));
		// The new book gets ID 5, not the freed ID 3, and vertex 3 is gone.
		assertEquals(Arrays.asList("4", "5"), names(store, store.getInstances(book)));
		assertEquals("New", value(store, "5", "Book"));
		// Bob keeps only the link to 5, because 3 was deleted and the link from 4 was removed.
		assertEquals(Arrays.asList("5"), names(store, store.getLinkedInstanceList(store.getInstanceFromURI("2"), works)));
		assertEquals(Arrays.asList(), store.getLinkedInstanceList(store.getInstanceFromURI("4"), authors));
	}

	@Test
	public void setAssocValueReplacesOrClearsLinks() throws IOException {
		GralabDataStore store = new GralabDataStore(copy("lib.tg"), null);
		Object bob = store.getInstanceFromURI("2");
		Object works = store.getClassAssociations(store.findClass("Author")).get(0);
		// setAssocValue replaces both of Bob's works links with a single link to 4.
		store.setAssocValue(bob, works, store.getInstanceFromURI("4"));
		assertEquals(Arrays.asList("4"), names(store, store.getLinkedInstanceList(bob, works)));
		// Passing null removes all links of the role and returns null.
		assertNull(store.setAssocValue(bob, works, null));
		assertEquals(Arrays.asList(), store.getLinkedInstanceList(bob, works));
	}

	@Test
	public void reloadDropsUnsavedChanges() throws IOException {
		GralabDataStore store = new GralabDataStore(copy("lib.tg"), null);
		Object ann = store.getInstanceFromURI("1");
		store.setAttributeValue(ann, store.getClassAttributes(store.findClass("Person")).get(0), "Anna");
		// After reload the old handle is invalid, and the file's value "Ann" is back.
		store.reload();
		assertFalse(store.isInstanceValid(ann));
		assertEquals("Ann", value(store, "1", "Person"));
	}

	@Test
	public void failedSaveThrows() throws IOException {
		String file = copy("lib.tg");
		GralabDataStore store = new GralabDataStore(file, null);
		// Replacing the file with a directory of the same name makes the write fail, and save
		// reports it as an IOException with a fixed message.
		new File(file).delete();
		new File(file).mkdir();
		try {
			store.save();
			fail();
		} catch (IOException e) {
			assertEquals("Error saving Gralab file", e.getMessage());
		}
	}

	@Test
	public void opensWithSchemaJarOnly() throws IOException {
		// The second argument supplies the schema as a jar alongside the graph file.
		GralabDataStore store = new GralabDataStore(copy("items.tg"), copy("items.jar"));
		assertEquals("x", value(store, "1", "Item"));
	}

	@Test
	public void badFileDoesNotOpen() throws IOException {
		File file = folder.newFile("bad.tg");
		// Vertex 1 uses class B, which this schema never declares, so opening fails with a fixed
		// IOException message.
		Files.write(file.toPath(), "Schema s.S;\nGraphClass G;\nVertexClass A {name: String};\nGraph \"g\" G (1 0 1 0);\n1 B <> \"x\";\n".getBytes());
		try {
			new GralabDataStore(file.getPath(), null);
			fail();
		} catch (IOException e) {
			assertEquals("Cannot open Gralab repository", e.getMessage());
		}
	}
}
