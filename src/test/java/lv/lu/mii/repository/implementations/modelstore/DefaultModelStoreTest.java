/*
 * Runs one fixture against DefaultModelStore wrapped in each of two adapters and checks
 * inheritance. It covers members and instances reached through superclasses, multiple inheritance
 * that forms a diamond, removing inheritance, deleting classes inside a hierarchy, and the cases
 * that must throw IllegalArgumentException. The constructor builds the same hierarchy for each
 * run, and JUnit creates a new instance for each test.
 */
package lv.lu.mii.repository.implementations.modelstore;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;

/**
 * DefaultModelStore as the adapters wrap it: once behind ModelStoreSynchronizerAdapter, once
 * behind ZeroFullModelStoreAdapter.
 */
@RunWith(Parameterized.class)
public class DefaultModelStoreTest {

	/**
	 * Each row is one constructor argument, and the name pattern puts it in the test's display
	 * name.
	 */
	@Parameters(name = "{0}")
	public static Collection stores() {
		return Arrays.asList(new Object[][] { { "synchronized" }, { "forwarding" } });
	}

	ModelStore s;

	ClassObject party, person, org, member;
	AttributeObject name, age;
	AssociationObject employer;

	/**
	 * Any argument other than synchronized selects the forwarding adapter.
	 */
	public DefaultModelStoreTest(String adapter) {
		if (adapter.equals("synchronized"))
			s = new ModelStoreSynchronizerAdapter(new DefaultModelStore());
		else
			s = new ZeroFullModelStoreAdapter(new DefaultModelStore());
		// Party (abstract, name) <- Person (age), Org; Member <- Person and Org (a diamond under
		// Party). employer: Person -> Org, inverse employees.
		party = newClass("Party");
		person = newClass("Person");
		org = newClass("Org");
		member = newClass("Member");
		name = s.newAttribute(party, AttributeType.String);
		s.setAttributeName(name, "name");
		// addInheritance takes the superclass first and returns true when the link is new. It
		// returns false for a link already present.
		assertTrue(s.addInheritance(party, person));
		assertTrue(s.addInheritance(party, org));
		assertTrue(s.addInheritance(person, member));
		assertTrue(s.addInheritance(org, member));
		// setAbstract returns true when the flag changes and false when the class already has that
		// value.
		assertTrue(s.setAbstract(party, true));
		age = s.newAttribute(person, AttributeType.Integer);
		s.setAttributeName(age, "age");
		employer = s.newAssociation(person, org);
		s.setAssociationName(employer, "employer");
		s.setAssociationInverseName(employer, "employees");
	}

	ClassObject newClass(String n) {
		ClassObject c = s.newClass();
		s.setClassName(c, n);
		return c;
	}

	@Test
	public void subclassesSeeInheritedMembersAndInstances() {
		assertSame(name, s.findAttribute(member, "name"));
		assertSame(employer, s.findAssociation(member, "employer"));
		assertNotNull(s.findAssociation(member, "employees"));
		// Inherited attributes come before the class's own, so Person lists name, then age.
		assertEquals(Arrays.asList(name, age), s.getAttributeList(person));
		assertEquals(Arrays.asList(age), s.getDirectAttributeList(person));
		assertEquals(Collections.emptyList(), s.getDirectAssociationList(member));
		// Direct superclasses keep the order in which they were added.
		assertEquals(Arrays.asList(person, org), s.getDirectSuperclasses(member));
		// The four are Member, Person, Org and Party: a class counts among its own superclasses,
		// and Party, reached twice, is counted once.
		assertEquals(4, s.getAllSuperclasses(member).size());
		assertEquals(Arrays.asList(party), s.getAllSuperclasses(party));
		assertTrue(s.isSuperclassOf(party, member));
		assertFalse(s.isSuperclassOf(member, party));

		InstanceObject ann = s.newInstance(person);
		InstanceObject acme = s.newInstance(org);
		InstanceObject club = s.newInstance(member);
		assertTrue(s.isInstanceOf(ann, person));
		assertTrue(s.isInstanceOf(club, party));
		assertFalse(s.isInstanceOf(ann, org));
		// Member is reached through Person and through Org, but is listed once.
		assertEquals(Arrays.asList(ann, club, acme), s.getInstances(party));
		// Party is abstract, so it has no direct instances, only those of its subclasses.
		assertEquals(Collections.emptyList(), s.getDirectInstances(party));

		s.setAttributeValue(club, name, "Club");
		s.setAttributeValue(club, age, Integer.valueOf(3));
		LinkObject l1 = s.newLink(ann, employer, club);
		LinkObject l2 = s.newLink(club, employer, acme);
		assertEquals("Club", s.getAttributeValue(club, name));
		// club is an Org through Member, so it can be the target of one employer link and the
		// source of another.
		assertEquals(Arrays.asList(ann), s.getLinkInstances(club, s.getAssociationInverse(employer)));
		// Links of an association are listed in creation order.
		assertEquals(Arrays.asList(l1, l2), s.getLinks(employer));

		// A member added to a superclass later reaches its subclasses.
		AttributeObject since = s.newAttribute(party, AttributeType.Time);
		s.setAttributeName(since, "since");
		assertSame(since, s.findAttribute(member, "since"));
		// Deleting club removes both links it took part in, ann's included.
		s.deleteInstance(club);
		assertEquals(Collections.emptyList(), s.getLinks(ann));
		assertEquals(Arrays.asList(ann, acme), s.getInstances(party));
	}

	@Test
	public void removeInheritanceDropsMembersNoLongerInherited() {
		InstanceObject club = s.newInstance(member);
		InstanceObject acme = s.newInstance(org);
		s.setAttributeValue(club, name, "Club");
		s.setAttributeValue(club, age, Integer.valueOf(3));
		s.newLink(club, employer, acme);

		// Member still inherits name through Org, but loses age and employer with Person.
		assertTrue(s.removeInheritance(person, member));
		// A second removal of the same link returns false.
		assertFalse(s.removeInheritance(person, member));
		assertFalse(s.isSuperclassOf(person, member));
		assertTrue(s.isSuperclassOf(party, member));
		assertEquals(Arrays.asList(name), s.getAttributeList(member));
		assertNull(s.findAttribute(member, "age"));
		assertNotNull(s.findAssociation(member, "employees"));
		assertEquals("Club", s.getAttributeValue(club, name));
		// The stored age value and the employer link, both of which needed Person, are dropped
		// from club.
		assertNull(s.getAttributeValue(club, age));
		assertEquals(Collections.emptyList(), s.getLinks(acme));
		// A class counts among its own subclasses. Member, reached through both Person and Org,
		// appears once.
		assertEquals(Arrays.asList(person), s.getAllSubclasses(person));
		assertEquals(Arrays.asList(party, person, org, member), s.getAllSubclasses(party));
		// Restoring the inheritance brings the age attribute back to Member.
		assertTrue(s.addInheritance(person, member));
		assertSame(age, s.findAttribute(member, "age"));
	}

	@Test
	public void deleteClassInHierarchy() {
		InstanceObject club = s.newInstance(member);
		InstanceObject ann = s.newInstance(person);
		s.setAttributeValue(club, name, "Club");
		s.newLink(ann, employer, club);

		// Deleting Party removes its attribute and club's value for it, but Member stays under
		// Person and Org. ann's employer link to club also stays.
		s.deleteClass(party);
		assertFalse(s.isClassValid(party));
		assertFalse(s.isAttributeValid(name));
		assertEquals(Arrays.asList(person, org), s.getDirectSuperclasses(member));
		assertEquals(Arrays.asList(age), s.getAttributeList(member));
		assertNull(s.getAttributeValue(club, name));
		assertEquals(1, s.getLinks(ann).size());

		// Deleting Org removes employer, whose target it was, and with it ann's link. Member's
		// superclasses are then itself and Person.
		s.deleteClass(org);
		assertFalse(s.isAssociationValid(employer));
		assertEquals(Collections.emptyList(), s.getLinks(ann));
		assertEquals(Arrays.asList(member, person), s.getAllSuperclasses(member));
		// Deleting Member removes its instance club, leaving only Person and ann.
		s.deleteClass(member);
		assertFalse(s.isInstanceValid(club));
		assertEquals(Arrays.asList(person), s.getClassList());
		assertEquals(Arrays.asList(ann), s.getInstances(person));
	}

	@Test
	public void badInputThrowsIllegalArgument() {
		ClassObject other = newClass("Other");
		AttributeObject otherAge = s.newAttribute(other, AttributeType.Real);
		s.setAttributeName(otherAge, "age");
		InstanceObject ann = s.newInstance(person);
		InstanceObject gone = s.newInstance(org);
		s.deleteInstance(gone);
		// Also refused: instantiating an abstract class, making Person abstract, setting an
		// attribute of another class, a query on a deleted instance, and a null argument.
		Runnable[] bad = {
			() -> s.addInheritance(other, person),	// both have a member "age"
			() -> s.newInstance(party),
			() -> s.setAbstract(person, true),
			() -> s.setAttributeName(name, "employer"),	// taken in the subclass Person
			() -> s.setAttributeValue(ann, otherAge, Double.valueOf(1)),
			() -> s.isInstanceOf(gone, org),
			() -> s.removeInheritance(party, null),
		};
		for (int i = 0; i < bad.length; i++) {
			try {
				bad[i].run();
				fail("case " + i);
			} catch (IllegalArgumentException e) {
			}
		}
		// After the refused calls, adding an existing link and repeating the abstract flag both
		// return false. Once Party is no longer abstract it can be instantiated.
		assertFalse(s.addInheritance(party, person));
		assertFalse(s.setAbstract(party, true));
		assertTrue(s.setAbstract(party, false));
		assertTrue(s.isInstanceOf(s.newInstance(party), party));
	}
}
