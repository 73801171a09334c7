/*
 * Runs a master server and a slave connection over a loopback socket and checks each view of the
 * model store that the negotiated protocol exposes. startMaster and connect fill the shared master
 * and slave fields, and tearDown closes whatever those fields hold after every test. Most tests
 * build data through the slave's store and read it straight back, so each value makes a full
 * request and reply round trip. Other tests cover an error reply turned into an exception, a
 * dropped session reported to a handler, and handshakes that fail inside the constructor.
 */
package lv.lu.mii.repository.networkrepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;
import lv.lu.mii.repository.interfaces.podnstore.PodnModelStore;
import lv.lu.mii.repository.interfaces.simplemodelstore.SimpleModelStore;
import lv.lu.mii.repository.networkrepository.master.MasterServer;

public class SlaveConnectionSideTest {

    private MasterServer master;
    private SlaveConnectionSide slave;

    /**
     * The server is kept in the field so that connect and tearDown can reach it. Passing 0 as the
     * port and then reading getPort() means no test hard-codes a port.
     */
    private MasterServer startMaster(String protocolType, String encoding) throws IOException {
        master = new MasterServer(0, protocolType, encoding, null);
        master.start();
        return master;
    }

    /**
     * Starts a fresh master first, because the client socket targets that master's port. The
     * SlaveConnectionSide constructor does the handshake and throws ConnectionError when it fails.
     */
    private SlaveConnectionSide connect(String protocolType, String encoding) throws IOException {
        startMaster(protocolType, encoding);
        slave = new SlaveConnectionSide(new Socket("127.0.0.1", master.getPort()), null);
        return slave;
    }

    /**
     * The slave is disconnected before the master is closed. The null checks cover the handshake
     * test, which never assigns slave, and tests that stop before creating either side.
     */
    @After
    public void tearDown() throws IOException {
        if (slave != null)
            slave.disconnect();
        if (master != null)
            master.close();
    }

    /**
     * The assertSame checks require the slave to hand back the identical object for the same
     * remote class, association, attribute or instance, not merely an equal one.
     */
    @Test
    public void fullProtocolBuildsAndReadsBackAModel() throws IOException {
        ModelStore store = connect("FULL", "UTF-8").getStore();
        ClassObject person = store.newClass();
        store.setClassName(person, "Person");
        ClassObject book = store.newClass();
        store.setClassName(book, "Book");
        AssociationObject wrote = store.newAssociation(person, book);
        store.setAssociationName(wrote, "wrote");
        store.setAssociationInverseName(wrote, "author");
        AttributeObject name = store.newAttribute(person, AttributeType.String);
        store.setAttributeName(name, "name");
        AttributeObject pages = store.newAttribute(book, AttributeType.Integer);
        store.setAttributeName(pages, "pages");
        InstanceObject p = store.newInstance(person);
        InstanceObject b = store.newInstance(book);
        LinkObject link = store.newLink(p, wrote, b);
        store.setAttributeValue(p, name, "Anna Brigadere");
        store.setAttributeValue(b, pages, Integer.valueOf(320));

        assertEquals(Arrays.asList(person, book), store.getClassList());
        assertSame(book, store.findClass("Book"));
        assertEquals("Person", store.getClassName(person));
        assertSame(wrote, store.findAssociation(person, "wrote"));
        assertSame(book, store.getTargetClass(wrote));
        // The inverse association is a separate object, and it carries the name set through
        // setAssociationInverseName.
        assertEquals("author", store.getAssociationName(store.getAssociationInverse(wrote)));
        assertSame(pages, store.findAttribute(book, "pages"));
        assertEquals(AttributeType.Integer, store.getAttributeType(pages));
        assertEquals(Arrays.asList(b), store.getInstances(book));
        assertEquals(Arrays.asList(b), store.getLinkInstances(p, wrote));
        assertSame(b, store.getLinkTarget(link));
        // Following a link's inverse leads back to the source instance, so its target is p.
        assertSame(p, store.getLinkTarget(store.getLinkInverse(link)));
        assertEquals("Anna Brigadere", store.getAttributeValue(p, name));
        assertEquals(Integer.valueOf(320), store.getAttributeValue(b, pages));
    }

    @Test
    public void simpleProtocolFindsOrCreatesAndReadsBack() throws IOException {
        // With SIMPLE negotiated, only the simple view exists, and getStore and getPodnStore
        // return null.
        SimpleModelStore store = connect("SIMPLE", "ASCII").getSimpleStore();
        assertNull(slave.getStore());
        assertNull(slave.getPodnStore());
        ClassObject person = store.findOrCreateClass("Person");
        // A second findOrCreate with the same name must return the existing class rather than
        // create a duplicate.
        assertSame(person, store.findOrCreateClass("Person"));
        ClassObject book = store.findOrCreateClass("Book");
        AssociationObject wrote = store.findOrCreateAssociation(person, book, "wrote", "author");
        assertSame(wrote, store.findOrCreateAssociation(person, book, "wrote", "author"));
        AttributeObject title = store.findOrCreateAttribute(book, "title", AttributeType.String);
        InstanceObject p = store.newInstance(person);
        InstanceObject b1 = store.newInstance(book);
        InstanceObject b2 = store.newInstance(book);
        store.newLink(p, wrote, b1);
        LinkObject second = store.newLink(p, wrote, b2);
        store.setAttributeValue(b1, title, "Skroderdienas Silmacos");

        assertSame(b1, store.getInstanceFirst(book));
        assertEquals(Arrays.asList(b1, b2), store.getLinkInstanceList(p, wrote));
        // the first linked instance, not the first instance of a class
        assertSame(b1, store.getLinkInstanceFirst(p, wrote));
        // Links come back in creation order, so index 1 is the link to b2.
        assertSame(second, store.getLinkList(p, wrote).get(1));
        assertSame(p, store.getLinkTarget(store.getLinkInverse(second)));
        assertEquals(AttributeType.String, store.getAttributeType(title));
        assertEquals("Skroderdienas Silmacos", store.getAttributeValue(b1, title));
    }

    @Test
    public void podnieksProtocolWorksOnLinkTriples() throws IOException {
        // The schema is built directly on the master's own store before any slave connects. The
        // Podnieks view is then used only to look it up by name.
        ModelStore m = startMaster("PODNIEKS", "UTF-8").getStore();
        ClassObject mPerson = m.newClass();
        m.setClassName(mPerson, "Person");
        ClassObject mBook = m.newClass();
        m.setClassName(mBook, "Book");
        m.setAssociationName(m.newAssociation(mPerson, mBook), "wrote");
        m.setAttributeName(m.newAttribute(mBook, AttributeType.String), "title");
        // The slave is made by hand because connect would start a second master.
        slave = new SlaveConnectionSide(new Socket("127.0.0.1", master.getPort()), null);
        assertNull(slave.getStore());

        PodnModelStore store = slave.getPodnStore();
        ClassObject person = store.findClass("Person");
        ClassObject book = store.findClass("Book");
        AssociationObject wrote = store.findAssociation(person, "wrote");
        assertSame(book, store.getAssociationTargetClass(wrote));
        AttributeObject title = store.findAttribute(book, "title");
        InstanceObject p = store.newInstance(person);
        InstanceObject b1 = store.newInstance(book);
        // newLink in this view reports success as a boolean instead of returning a link object.
        assertTrue(store.newLink(p, wrote, b1));
        store.setAttributeValue(b1, title, "Indrani");
        assertEquals(1, store.getInstanceCount(book));
        assertEquals(1, store.getLinkInstanceCount(p, wrote));
        assertSame(b1, store.getLinkInstanceFirst(p, wrote));
        assertEquals("Indrani", store.getAttributeValue(b1, title));

        // the simple view makes its link objects from the triples
        SimpleModelStore simple = slave.getSimpleStore();
        InstanceObject b2 = simple.newInstance(book);
        // setLinkTarget moves the existing p to b1 link so that it points at b2. The checks below
        // see only the moved triple, with b1 no longer linked.
        assertTrue(simple.setLinkTarget(simple.getLinkFirst(p, wrote), b2));
        assertEquals(Arrays.asList(b2), store.getLinkInstanceList(p, wrote));
        assertFalse(store.isLinkValid(p, wrote, b1));
        assertTrue(store.isLinkValid(p, wrote, b2));
    }

    @Test
    public void errReplyReachesTheCaller() throws IOException {
        ModelStore store = connect("FULL", "UTF-8").getStore();
        ClassObject c = store.newClass();
        // Marking the class abstract makes the following newInstance request get an ERR reply.
        store.setAbstract(c, true);
        try {
            store.newInstance(c);
            fail();
        } catch (ConnectionError e) {
            // The actual message is passed as the assertion text, so a failure shows what the
            // master sent.
            assertTrue(e.getMessage(), e.getMessage().contains("Abstract class cannot have instances"));
        }
        // the next request gets its own reply
        assertTrue(store.isAbstract(c));
    }

    /**
     * Each value goes through a new attribute of the matching type and must read back equal. For
     * example, -7 has to return as an Integer, because an equal number of another class fails
     * assertEquals. The name and the first string hold a colon, percent and plus signs, the word
     * ERR and a non-ASCII letter. The empty string and the null Integer must also survive
     * unchanged.
     */
    @Test
    public void valuesKeepTheirTypeAndText() throws IOException {
        ModelStore store = connect("FULL", "UTF-8").getStore();
        ClassObject c = store.newClass();
        store.setClassName(c, "A class: 100%");
        assertSame(c, store.findClass("A class: 100%"));
        InstanceObject i = store.newInstance(c);
        AttributeType[] types = { AttributeType.String, AttributeType.String, AttributeType.Integer,
                AttributeType.Integer, AttributeType.Real, AttributeType.Boolean, AttributeType.Time };
        Object[] values = { "Rūdolfs + ERR", "", null, Integer.valueOf(-7), Double.valueOf(2.5),
                Boolean.TRUE, "2024-01-31 12:00" };
        for (int k = 0; k < types.length; k++) {
            AttributeObject at = store.newAttribute(c, types[k]);
            store.setAttributeValue(i, at, values[k]);
            assertEquals(values[k], store.getAttributeValue(i, at));
        }
    }

    @Test
    public void lostConnectionGoesToTheHandler() throws IOException {
        connect("FULL", "UTF-8");
        // The raw list collects every message passed to the handler.
        final List errors = new ArrayList();
        slave.setConnectionErrorHandler(new ConnectionErrorHandler() {
            public void onConnectionError(String error) {
                errors.add(error);
            }
        });
        // the master ends the session on an ERR line
        slave.sendMessage("ERR bye");
        // Once the session is gone, a store call returns null instead of throwing. The handler
        // gets "Disconnected" exactly once.
        assertNull(slave.getStore().newClass());
        assertEquals(Arrays.asList("Disconnected"), errors);
        assertFalse(slave.isConnected());
    }

    @Test
    public void handshakeFailuresAreThrown() throws IOException {
        // Each row gives the master's protocol, its encoding and the exact expected message. The
        // capitalisation of the two messages differs, and assertEquals checks it.
        String[][] cases = { { "XYZ", "UTF-8", "Cannot negotiate protocol" },
                { "FULL", "NO-SUCH-CHARSET", "cannot negotiate encoding" } };
        for (int k = 0; k < cases.length; k++) {
            startMaster(cases[k][0], cases[k][1]);
            Socket s = new Socket("127.0.0.1", master.getPort());
            try {
                new SlaveConnectionSide(s, null);
                fail();
            } catch (ConnectionError e) {
                assertEquals(cases[k][2], e.getMessage());
            } finally {
                s.close();
                master.close();
            }
        }
    }
}
