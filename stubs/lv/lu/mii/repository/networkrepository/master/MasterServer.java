/*
 * Stand-in for the master server of the network repository, which can't be had here. It is a
 * stand-in written from what SlaveConnectionSide sends and expects: it listens on 127.0.0.1 (port
 * from its command line, 0 = any free port), answers HI_STORE with HI_CLIENT and the protocol type
 * and encoding it was started with, then answers one reply line per request line (FULL, SIMPLE and
 * PODNIEKS commands alike) from one in-memory DefaultModelStore, or ERR <exception> on failure.
 *
 *   MasterServer <port> [FULL|SIMPLE|PODNIEKS] [encoding]
 */
package lv.lu.mii.repository.networkrepository.master;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import lv.lu.mii.graphlab.commonutils.network.utils.ConnectionRunner;
import lv.lu.mii.repository.implementations.modelstore.DefaultModelStore;
import lv.lu.mii.repository.implementations.modelstore.ModelStoreSynchronizerAdapter;
import lv.lu.mii.repository.implementations.modelstore.PodnModelStoreOnFull;
import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;
import lv.lu.mii.repository.interfaces.podnstore.PodnModelStore;
import lv.lu.mii.repository.networkrepository.ObjectIdMapper;
import lv.lu.mii.repository.networkrepository.ProtocolHelper;

public class MasterServer extends Thread {

    private ServerSocket serverSocket;
    private String protocolType;
    private String encoding;
    private PrintStream debug;
    private DefaultModelStore rawStore = new DefaultModelStore();
    private ModelStore store = new ModelStoreSynchronizerAdapter(rawStore);
    private PodnModelStore podnStore = new PodnModelStoreOnFull(store);

    public MasterServer(int port, String protocolType, String encoding, PrintStream debug) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.protocolType = protocolType;
        this.encoding = encoding;
        this.debug = debug;
        setDaemon(true);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * The store every connection is answered from.
     */
    public ModelStore getStore() {
        return store;
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        try {
            while (true) {
                final Socket socket = serverSocket.accept();
                Thread session = new Thread() {
                    public void run() {
                        serve(socket);
                    }
                };
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) {
        try {
            ConnectionRunner connection = new ConnectionRunner(socket, debug);
            connection.start();
            String line = connection.readLine();
            if ("HI_STORE".equals(line)) {
                connection.sendLine("HI_CLIENT PROTOCOL_TYPE:" + protocolType + " ENCODING:" + encoding);
                Session session;
                try {
                    session = new Session(new ProtocolHelper(new ServerIdMapper(), encoding, debug));
                } catch (UnsupportedEncodingException e) {
                    // the slave cannot use it either: wait for its ERR line
                    connection.readLine();
                    return;
                }
                // an ERR line from the slave ends the session
                while ((line = connection.readLine()) != null && !line.startsWith("ERR")) {
                    connection.sendLine(session.answer(line));
                }
            } else if (line != null) {
                connection.sendLine("ERR expected HI_STORE");
            }
        } catch (IOException e) {
            if (debug != null)
                debug.println("connection lost: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * Ids of one connection: one counter for objects of every kind, so no two share an id.
     */
    static class ServerIdMapper extends ObjectIdMapper {
        private Map objectIdMap = new IdentityHashMap();
        private Map idObjectMap = new HashMap();
        private long lastId = 0;

        public Long getId(Object obj) {
            if (obj == null)
                return nullId;
            Long id = (Long) objectIdMap.get(obj);
            if (id == null) {
                id = Long.valueOf(++lastId);
                objectIdMap.put(obj, id);
                idObjectMap.put(id, obj);
            }
            return id;
        }

        public Object getObject(Long id) {
            if (nullId.equals(id))
                return null;
            return idObjectMap.get(id);
        }
    }

    private class Session {
        ProtocolHelper helper;
        String[] t;

        Session(ProtocolHelper helper) {
            this.helper = helper;
        }

        String answer(String request) {
            t = request.split(" ");
            try {
                synchronized (store) {
                    return dispatch();
                }
            } catch (RuntimeException e) {
                return "ERR " + e;
            }
        }

        Object o(int i) {
            return helper.parseIdResponse(t[i]);
        }

        ClassObject c(int i) {
            return (ClassObject) o(i);
        }

        AssociationObject a(int i) {
            return (AssociationObject) o(i);
        }

        AttributeObject at(int i) {
            return (AttributeObject) o(i);
        }

        InstanceObject in(int i) {
            return (InstanceObject) o(i);
        }

        LinkObject l(int i) {
            return (LinkObject) o(i);
        }

        String s(int i) {
            return (String) helper.parseAttributeResopnse(t[i]);
        }

        String id(Object obj) {
            return helper.makeIdResponse(obj);
        }

        String first(List list) {
            return id(list.isEmpty() ? null : list.get(0));
        }

        String list(List list) {
            return helper.makeIdListResponse(list);
        }

        String ok(boolean b) {
            return helper.makeBooleanResponse(b);
        }

        String name(String name) {
            return helper.makeAttributeResponse(AttributeType.String, name);
        }

        String dispatch() {
            switch (t[0]) {
            // full store: classes, associations, attributes
            case "F_CREATE_CLASS": return id(store.newClass());
            case "F_CREATE_ASSOCIATION": return id(store.newAssociation(c(1), c(2)));
            case "F_CREATE_ATTRIBUTE": return id(store.newAttribute(c(1), helper.parseType(t[2])));
            case "F_DELETE_CLASS": store.deleteClass(c(1)); return ok(true);
            case "F_DELETE_ASSOCIATION": store.deleteAssociation(a(1)); return ok(true);
            case "F_DELETE_ATTRIBUTE": store.deleteAttribute(at(1)); return ok(true);
            case "F_IS_CLASS_VALID": return ok(store.isClassValid(c(1)));
            case "F_IS_ASSOCIATIONS_VALID": return ok(store.isAssociationValid(a(1)));
            case "F_IS_ATTRIBUTE_VALID": return ok(store.isAttributeValid(at(1)));
            case "F_FIND_CLASS": return id(store.findClass(s(1)));
            case "F_FIND_ASSOCIATION": return id(store.findAssociation(c(1), s(2)));
            case "F_FIND_ATTRIBUTE": return id(store.findAttribute(c(1), s(2)));
            case "F_GET_CLASS_NAME": return name(store.getClassName(c(1)));
            case "F_GET_ASSOCIATION_NAME": return name(store.getAssociationName(a(1)));
            case "F_GET_ASSOCIATION_I_NAME": return name(store.getAssociationInverseName(a(1)));
            case "F_GET_ATTRIBUTE_NAME": return name(store.getAttributeName(at(1)));
            case "F_SET_CLASS_NAME": return ok(store.setClassName(c(1), s(2)));
            case "F_SET_ASSOCIATION_NAME": return ok(store.setAssociationName(a(1), s(2)));
            case "F_SET_ASSOCIATION_I_NAME": return ok(store.setAssociationInverseName(a(1), s(2)));
            case "F_SET_ATTRIBUTE_NAME": return ok(store.setAttributeName(at(1), s(2)));
            case "F_GET_CLASS_LIST": return list(store.getClassList());
            case "F_GET_ASSOCIATION_LIST": return list(store.getAssociationList(c(1)));
            case "F_GET_ATTRIBUTE_LIST": return list(store.getAttributeList(c(1)));
            case "F_GET_I_LINK_LIST": return list(store.getLinks(in(1)));
            case "F_GET_A_LINK_LIST": return list(store.getLinks(a(1)));
            case "F_GET_DIRECT_INSTANCE_LIST": return list(store.getDirectInstances(c(1)));
            case "F_GET_DIRECT_ASSOCIATION_LIST": return list(store.getDirectAssociationList(c(1)));
            case "F_GET_DIRECT_ATTRIBUTE_LIST": return list(store.getDirectAttributeList(c(1)));
            case "F_GET_DIRECT_SUBCLAS_LIST": return list(store.getDirectSubclasses(c(1)));
            case "F_GET_DIRECT_SUPERCLAS_LIST": return list(store.getDirectSuperclasses(c(1)));
            case "F_GET_SUBCLAS_LIST": return list(store.getAllSubclasses(c(1)));
            case "F_GET_SUPERCLAS_LIST": return list(store.getAllSuperclasses(c(1)));
            case "F_IS_ABSTRACT": return ok(store.isAbstract(c(1)));
            case "F_GET_ASSOCIATION_SOURCE": return id(store.getSourceClass(a(1)));
            case "F_GET_ASSOCIATION_TARGET": return id(store.getTargetClass(a(1)));
            case "F_GET_INSTANCE_CLASS": return id(store.getInstanceClass(in(1)));
            case "F_GET_LINK_ASSOCIATION": return id(store.getLinkAssociation(l(1)));
            case "F_GET_ATTRIBUTE_CLASS": return id(store.getAttributeClass(at(1)));
            case "F_ADD_INHERITANCE": return ok(store.addInheritance(c(1), c(2)));
            case "F_REMOVE_INHERITANCE": return ok(store.removeInheritance(c(1), c(2)));
            case "F_SET_ABSTRACT_TRUE": return ok(store.setAbstract(c(1), true));
            case "F_SET_ABSTRACT_FALSE": return ok(store.setAbstract(c(1), false));
            // instances, links and values, shared by the full and simple views
            case "C_CREATE_INSTANCE": return id(store.newInstance(c(1)));
            case "C_CREATE_LINK": return id(store.newLink(in(1), a(2), in(3)));
            case "C_DELETE_INSTANCE": store.deleteInstance(in(1)); return ok(true);
            case "C_DELETE_LINK": store.deleteLink(l(1)); return ok(true);
            case "C_IS_INSTANCE_VALID": return ok(store.isInstanceValid(in(1)));
            case "C_IS_LINK_VALID": return ok(store.isLinkValid(l(1)));
            case "C_GET_INSTANCE_FIRST": return first(store.getInstances(c(1)));
            case "C_GET_INSTANCE_LIST": return list(store.getInstances(c(1)));
            case "C_GET_ATTRIBUTE_TYPE": return helper.makeType(store.getAttributeType(at(1)));
            case "C_GET_ATTRIBUTE_VALUE": return helper.makeAttributeResponse(store.getAttributeValue(in(1), at(2)));
            case "C_SET_ATTRIBUTE_VALUE": store.setAttributeValue(in(1), at(2), helper.parseAttributeResopnse(t[3])); return ok(true);
            case "C_GET_ASSOCIATION_INVERSE": return id(store.getAssociationInverse(a(1)));
            case "C_IS_INSTSANCE_OF": return ok(store.isInstanceOf(in(1), c(2)));
            case "C_IS_SUPERCLASS_OF": return ok(store.isSuperclassOf(c(1), c(2)));
            case "C_GET_LINK_SOURCE": return id(store.getLinkSource(l(1)));
            case "C_GET_LINK_TARGET": return id(store.getLinkTarget(l(1)));
            case "C_GET_LINK_INVERSE": return id(store.getLinkInverse(l(1)));
            case "C_SET_LINK_SOURCE": store.setLinkSource(l(1), in(2)); return ok(true);
            case "C_SET_LINK_TARGET": store.setLinkTarget(l(1), in(2)); return ok(true);
            case "C_SAVE": rawStore.save(); return ok(true);
            // simple store: find or create by name
            case "S_FIND_OR_CREATE_CLASS": {
                ClassObject rc = store.findClass(s(1));
                if (rc == null) {
                    rc = store.newClass();
                    store.setClassName(rc, s(1));
                }
                return id(rc);
            }
            case "S_FIND_OR_CREATE_ASSOCIATION": {
                AssociationObject rc = store.findAssociation(c(1), s(3));
                if (rc == null || store.getTargetClass(rc) != c(2)) {
                    rc = store.newAssociation(c(1), c(2));
                    store.setAssociationName(rc, s(3));
                    store.setAssociationInverseName(rc, s(4));
                }
                return id(rc);
            }
            case "S_FIND_OR_CREATE_ATTRIBUTE": {
                AttributeObject rc = store.findAttribute(c(1), s(2));
                if (rc == null) {
                    rc = store.newAttribute(c(1), helper.parseType(t[3]));
                    store.setAttributeName(rc, s(2));
                }
                return id(rc);
            }
            case "S_FIND_OR_CREATE_INHERITANCE": return ok(store.isSuperclassOf(c(1), c(2)) || store.addInheritance(c(1), c(2)));
            case "S_GET_LINK_FIRST": return first(store.getLinks(in(1), a(2)));
            case "S_GET_LINK_LIST": return list(store.getLinks(in(1), a(2)));
            case "S_GET_LINK_INSTANCE_FIRST": return first(store.getLinkInstances(in(1), a(2)));
            case "S_GET_LINK_INSTANCE_LIST": return list(store.getLinkInstances(in(1), a(2)));
            // PODNIEKS store
            case "P_FIND_CLASS": return id(podnStore.findClass(s(1)));
            case "P_FIND_ASSOCIATION": return id(podnStore.findAssociation(c(1), s(2)));
            case "P_FIND_ATTRIBUTE": return id(podnStore.findAttribute(c(1), s(2)));
            case "P_GET_ASSOCIATION_SOURCE_CLASS": return id(podnStore.getAssociationSourceClass(a(1)));
            case "P_GET_ASSOCIATION_TARGET_CLASS": return id(podnStore.getAssociationTargetClass(a(1)));
            case "P_GET_INSTANCE_FIRST": return id(podnStore.getInstanceFirst(c(1)));
            case "P_GET_INSTANCE_LIST": return list(podnStore.getInstanceList(c(1)));
            case "P_GET_INSTANCE_COUNT": return helper.makeAttributeResponse(Integer.valueOf(podnStore.getInstanceCount(c(1))));
            case "P_GET_LINK_INSTANCE_FIRST": return id(podnStore.getLinkInstanceFirst(in(1), a(2)));
            case "P_GET_LINK_INSTANCE_LIST": return list(podnStore.getLinkInstanceList(in(1), a(2)));
            case "P_GET_LINK_INSTANCE_COUNT": return helper.makeAttributeResponse(Integer.valueOf(podnStore.getLinkInstanceCount(in(1), a(2))));
            case "P_CREATE_INSTANCE": return id(podnStore.newInstance(c(1)));
            case "P_DELETE_INSTANCE": podnStore.deleteInstance(in(1)); return ok(true);
            case "P_CREATE_LINK": return ok(podnStore.newLink(in(1), a(2), in(3)));
            case "P_DELETE_LINK": return ok(podnStore.deleteLink(in(1), a(2), in(3)));
            case "P_IS_LINK_VALID": return ok(podnStore.isLinkValid(in(1), a(2), in(3)));
            case "P_IS_INSTANCE_VALID": return ok(podnStore.isInstanceValid(in(1)));
            case "P_GET_ATTRIBUTE_TYPE": return helper.makeType(podnStore.getAttributeType(at(1)));
            case "P_GET_ATTRIBUTE_VALUE": return helper.makeAttributeResponse(podnStore.getAttributeValue(in(1), at(2)));
            case "P_SET_ATTRIBUTE_VALUE": podnStore.setAttributeValue(in(1), at(2), helper.parseAttributeResopnse(t[3])); return ok(true);
            case "P_GET_ASSOCIATION_INVERSE": return id(podnStore.getAssociationInverse(a(1)));
            case "P_IS_INSTSANCE_OF": return ok(podnStore.isInstanceOf(in(1), c(2)));
            case "P_IS_SUPERCLASS_OF": return ok(podnStore.isSuperclassOf(c(1), c(2)));
            default: return "ERR unknown command " + t[0];
            }
        }
    }

    public static void main(String[] args) throws IOException {
        MasterServer master = new MasterServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "FULL",
                args.length > 2 ? args[2] : "UTF-8", null);
        System.out.println("master stand-in listening on 127.0.0.1:" + master.getPort());
        master.run();
    }
}
