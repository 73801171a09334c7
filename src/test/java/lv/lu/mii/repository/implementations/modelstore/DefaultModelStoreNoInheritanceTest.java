/*
 * Builds a small class model in DefaultModelStoreNoInheritance and checks lookups, instances,
 * links with their inverse halves, and cascading deletes. Creating an association also creates its
 * inverse on the target class, and each link has an inverse half on the other instance. Deleting
 * an instance or a class removes what hangs on it at both ends. The tests also cover naming rules
 * and the IllegalArgumentException raised for bad or deleted arguments.
 */
package lv.lu.mii.repository.implementations.modelstore;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import lv.lu.mii.repository.interfaces.fullstore.ModelStoreNoInheritance;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

public class DefaultModelStoreNoInheritanceTest {

	/**
	 * JUnit makes a new instance for each test method, so each test starts from an empty store.
	 */
	ModelStoreNoInheritance s = new DefaultModelStoreNoInheritance();

	ClassObject newClass(String name) {
		ClassObject c = s.newClass();
		s.setClassName(c, name);
		return c;
	}

	@Test
	public void buildsModelLinksInstancesAndDeletes() {
		ClassObject person = newClass("Person");
		ClassObject company = newClass("Company");
		// Creating employer also creates employees on Company, which is found both by name and as
		// the inverse.
		AssociationObject employer = s.newAssociation(person, company);
		s.setAssociationName(employer, "employer");
		s.setAssociationInverseName(employer, "employees");
		AttributeObject name = s.newAttribute(person, AttributeType.String);
		s.setAttributeName(name, "name");
		AttributeObject rate = s.newAttribute(person, AttributeType.Real);
		s.setAttributeName(rate, "rate");

		assertSame(company, s.findClass("Company"));
		assertSame(employer, s.findAssociation(person, "employer"));
		AssociationObject employees = s.findAssociation(company, "employees");
		assertSame(employees, s.getAssociationInverse(employer));
		assertSame(company, s.getTargetClass(employer));
		assertEquals("employees", s.getAssociationInverseName(employer));
		assertSame(rate, s.findAttribute(person, "rate"));
		// Attribute and association lookups are separate, so each misses a name of the other kind.
		assertNull(s.findAssociation(person, "name"));
		assertNull(s.findAttribute(person, "employer"));
		assertSame(person, s.getAttributeClass(name));

		InstanceObject ann = s.newInstance(person);
		InstanceObject acme = s.newInstance(company);
		InstanceObject other = s.newInstance(company);
		s.setAttributeValue(ann, name, "Ann");
		s.setAttributeValue(ann, rate, Double.valueOf(1.5));
		LinkObject link = s.newLink(ann, employer, acme);
		assertEquals("Ann", s.getAttributeValue(ann, name));
		assertEquals(Arrays.asList(acme), s.getLinkInstances(ann, employer));
		assertEquals(Arrays.asList(ann), s.getLinkInstances(acme, employees));
		assertSame(ann, s.getLinkSource(link));
		// A link's inverse half belongs to the employees association, and the inverse of that half
		// is the original link.
		assertSame(link, s.getLinkInverse(s.getLinkInverse(link)));
		assertSame(employees, s.getLinkAssociation(s.getLinkInverse(link)));

		// Moving the target moves the inverse half to the new target.
		s.setLinkTarget(link, other);
		// acme has lost its half, and other now holds it, pointing back to ann.
		assertEquals(Collections.emptyList(), s.getLinks(acme));
		assertEquals(Arrays.asList(ann), s.getLinkInstances(other, employees));
		// Setting null clears the value.
		s.setAttributeValue(ann, rate, null);
		assertNull(s.getAttributeValue(ann, rate));

		// Deleting an instance deletes its links at both ends.
		s.deleteInstance(ann);
		assertFalse(s.isInstanceValid(ann));
		assertFalse(s.isLinkValid(link));
		assertEquals(Collections.emptyList(), s.getLinks(other));
		// The employees association holds no links once ann's link is gone.
		assertEquals(Collections.emptyList(), s.getLinks(employees));

		// Deleting Company removes its instances and the employer pair, leaving Person with no
		// associations and only Person in the class list.
		s.deleteClass(company);
		assertFalse(s.isClassValid(company));
		assertFalse(s.isInstanceValid(acme));
		assertFalse(s.isAssociationValid(employer));
		assertEquals(Collections.emptyList(), s.getAssociationList(person));
		assertNull(s.findClass("Company"));
		assertEquals(Arrays.asList(person), s.getClassList());
	}

	@Test
	public void deletesClassWithLinkToItself() {
		ClassObject node = newClass("Node");
		// A self-association still has a distinct inverse. Deleting Node must invalidate both,
		// even with a link from a to itself.
		AssociationObject next = s.newAssociation(node, node);
		AssociationObject previous = s.getAssociationInverse(next);
		InstanceObject a = s.newInstance(node);
		s.newLink(a, next, a);
		s.deleteClass(node);
		assertFalse(s.isAssociationValid(next));
		assertFalse(s.isAssociationValid(previous));
		assertEquals(Collections.emptyList(), s.getClassList());
	}

	@Test
	public void namesAreUniqueAndRenamingFreesTheOldName() {
		ClassObject a = newClass("A");
		// A duplicate class name throws. After A is renamed to B, the name A can be used again.
		try {
			newClass("A");
			fail();
		} catch (IllegalArgumentException e) {
		}
		s.setClassName(a, "B");
		assertNull(s.findClass("A"));
		assertNotNull(newClass("A"));

		AttributeObject x = s.newAttribute(a, AttributeType.Boolean);
		s.setAttributeName(x, "x");
		AssociationObject r = s.newAssociation(a, a);
		// Attributes and associations share one name space per class: x is refused while the
		// attribute holds it and accepted once the attribute is renamed.
		try {
			s.setAssociationName(r, "x");
			fail();
		} catch (IllegalArgumentException e) {
		}
		s.setAttributeName(x, "y");
		s.setAssociationName(r, "x");
		assertSame(r, s.findAssociation(a, "x"));
		assertSame(x, s.findAttribute(a, "y"));
	}

	@Test
	public void badInputThrowsIllegalArgument() {
		ClassObject a = newClass("A");
		ClassObject b = newClass("B");
		AssociationObject ab = s.newAssociation(a, b);
		AttributeObject n = s.newAttribute(a, AttributeType.Integer);
		InstanceObject ia = s.newInstance(a);
		InstanceObject ib = s.newInstance(b);
		// In order: a Long for an Integer attribute, an instance of B for A's attribute, a link
		// from the wrong end, a null target, then null class, type and attribute arguments.
		Runnable[] bad = {
			() -> s.setAttributeValue(ia, n, Long.valueOf(1)),
			() -> s.setAttributeValue(ib, n, Integer.valueOf(1)),
			() -> s.newLink(ib, ab, ia),
			() -> s.newLink(ia, ab, null),
			() -> s.newInstance(null),
			() -> s.newAttribute(a, null),
			() -> s.getAttributeValue(ia, null),
			() -> s.findAttribute(null, "x"),
		};
		for (int i = 0; i < bad.length; i++) {
			try {
				bad[i].run();
				fail("case " + i);
			} catch (IllegalArgumentException e) {
			}
		}
		// ab is deleted here only because deleting B removed it. Every call on a deleted link,
		// instance, class or association is expected to throw.
		LinkObject l = s.newLink(ia, ab, ib);
		s.deleteLink(l);
		s.deleteInstance(ia);
		s.deleteClass(b);
		Runnable[] deleted = {
			() -> s.deleteLink(l),
			() -> s.deleteInstance(ia),
			() -> s.newInstance(b),
			() -> s.deleteClass(b),
			() -> s.deleteAssociation(ab),
		};
		for (int i = 0; i < deleted.length; i++) {
			try {
				deleted[i].run();
				fail("deleted case " + i);
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
