package lv.lu.mii.repositoryBrowser.common.stores;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lv.lu.mii.repository.KPImpl.KPRepository;
import lv.lu.mii.repository.KPImpl.RepositoryNotOpenException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KPRepDataStoreTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File folder;
  private KPRepDataStore store;

  /**
   * Person(name) <- Student(grade) --takes/takenBy-- Course(title);
   * Ann is a Student taking Math.
   */
  @Before
  public void createRepository() throws Exception {
    folder = tmp.getRoot();
    KPRepository.createRepository(folder.getPath());
    KPRepository rep = new KPRepository();
    rep.openRepository(folder.getPath());
    long person = rep.createClass("Person");
    long student = rep.createClass(person, "Student");
    long course = rep.createClass("Course");
    long name = rep.createAttribute("name", 's');
    rep.attachClassAttribute(person, name);
    long grade = rep.createAttribute("grade", 'i');
    rep.attachClassAttribute(student, grade);
    long title = rep.createAttribute("title", 's');
    rep.attachClassAttribute(course, title);
    long takes = rep.createAssociation("takes", "takenBy", student, '*', course, '*');
    long ann = rep.createObject(student);
    rep.setObjectAttribute(ann, name, "Ann");
    rep.setObjectAttribute(ann, grade, "5");
    long math = rep.createObject(course);
    rep.setObjectAttribute(math, title, "Math");
    rep.associateObjects(takes, ann, math);
    rep.closeRepository();
    store = new KPRepDataStore(folder);
  }

  @After
  public void close() {
    if (store != null) store.close();
  }

  private Object cls(String name) {
    return store.findClass(name);
  }

  private Object attr(String cls, String name) {
    for (Object a : store.getClassAttributes(cls(cls))) {
      if (store.getAttributeName(a).equals(name)) return a;
    }
    return null;
  }

  private Object assoc(String cls, String name) {
    return store.getAssociationFromURI(cls(cls), name);
  }

  private List names(List instances, String cls, String attribute) {
    List result = new ArrayList();
    for (Object i : instances) result.add(store.getAttributeValue(i, attr(cls, attribute)));
    return result;
  }

  @Test
  public void listsTheRepositoryMadeByCreateCalls() {
    List classes = new ArrayList();
    for (Object c : store.getClassList()) classes.add(store.getClassName(c));
    assertEquals(Arrays.asList("Person", "Student", "Course"), classes);
    List attributes = new ArrayList();
    for (Object a : store.getClassAttributes(cls("Student"))) attributes.add(store.getAttributeName(a));
    assertEquals(Arrays.asList("name", "grade"), attributes);
    Object takes = store.getClassAssociations(cls("Student")).get(0);
    assertEquals("takes", store.getAssociationName(takes));
    assertEquals(cls("Course"), store.getAssociationTargetClass(takes));
    assertEquals("takenBy", store.getAssociationName(store.getAssociationInverse(takes)));
    Object ann = store.getInstances(cls("Student")).get(0);
    assertEquals("5", store.getAttributeValue(ann, attr("Student", "grade")));
    assertEquals(Arrays.asList("Math"),
        names(store.getLinkedInstanceList(ann, takes), "Course", "title"));
    assertEquals(Arrays.asList("Ann"),
        names(store.getLinkedInstanceList(store.getInstances(cls("Course")).get(0),
            assoc("Course", "takenBy")), "Student", "name"));
  }

  @Test
  public void subclassInstancesBelongToTheSuperclass() {
    Object ann = store.getInstances(cls("Person")).get(0);
    assertEquals(cls("Student"), store.getInstanceClass(ann));
    assertTrue(store.isInstanceOf(ann, cls("Person")));
    assertFalse(store.isInstanceOf(ann, cls("Course")));
    assertNull(store.findClass("Nobody"));
  }

  @Test
  public void editsSurviveSaveAndReopen() throws Exception {
    Object bob = store.newInstance(cls("Student"));
    store.setAttributeValue(bob, attr("Student", "name"), "Bob");
    Object art = store.newInstance(cls("Course"));
    store.setAttributeValue(art, attr("Course", "title"), "Art");
    store.newLink(bob, assoc("Student", "takes"), art);
    assertTrue(store.deleteInstance(store.getInstances(cls("Course")).get(0)));
    store.save();
    store.close();
    store = new KPRepDataStore(folder);
    List students = store.getInstances(cls("Student"));
    assertEquals(Arrays.asList("Ann", "Bob"), names(students, "Student", "name"));
    assertEquals(Arrays.asList("Art"), names(store.getInstances(cls("Course")), "Course", "title"));
    // the deleted course is gone from Ann's links too
    assertEquals(0, store.getLinkedInstanceList(students.get(0), assoc("Student", "takes")).size());
    assertEquals(Arrays.asList("Art"), names(store.getLinkedInstanceList(students.get(1),
        assoc("Student", "takes")), "Course", "title"));
  }

  @Test
  public void setAssocValueReplacesTheOldLink() {
    Object ann = store.getInstances(cls("Student")).get(0);
    Object math = store.getInstances(cls("Course")).get(0);
    Object art = store.newInstance(cls("Course"));
    Object takes = assoc("Student", "takes");
    store.setAssocValue(ann, takes, art);
    assertEquals(Arrays.asList(art), store.getLinkedInstanceList(ann, takes));
    assertEquals(0, store.getLinkedInstanceList(math, assoc("Course", "takenBy")).size());
    store.setAssocValue(ann, takes, null);
    assertEquals(0, store.getLinkedInstanceList(ann, takes).size());
  }

  @Test
  public void reloadDropsUnsavedChanges() throws Exception {
    store.newInstance(cls("Course"));
    store.reload();
    assertEquals(1, store.getInstances(cls("Course")).size());
    store.close();
    store = new KPRepDataStore(folder);
    assertEquals(1, store.getInstances(cls("Course")).size());
  }

  @Test
  public void associationRoleIsNotItsCardinality() {
    KPRepository rep = new KPRepository();
    rep.openRepository(folder.getPath());
    long takes = rep.getAssociationIdByName(rep.getClassIdByName("Student"), "takes");
    assertEquals('\u0004', rep.getAssociationRole(takes));
    assertEquals('*', rep.getAssociationCardinality(takes));
  }

  @Test
  public void closedRepositoryRefusesCalls() {
    KPRepository rep = new KPRepository();
    rep.openRepository(folder.getPath());
    rep.closeRepository();
    try {
      rep.getClassIdList();
      fail();
    } catch (RepositoryNotOpenException e) {
      assertFalse(rep.isOpen());
    }
  }
}
