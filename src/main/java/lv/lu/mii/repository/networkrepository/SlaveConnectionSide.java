/*
 * Acts as the slave end of a line-based text protocol with a master. The constructor starts a
 * reader, sends a greeting and parses the reply to choose a protocol mode and a character
 * encoding. The mode decides which of three store views talk to the master directly and which are
 * adapters built over one of them. Each store call becomes one command line, with model objects
 * sent as ids from a shared ClientIdMapper and strings and values encoded by ProtocolHelper. That
 * line goes through the synchronized ask, and the reply is parsed back into an object, list, value
 * or boolean; I/O failures go to an installed error handler or, without one, are thrown as
 * ConnectionError.
 */
package lv.lu.mii.repository.networkrepository;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.List;
import java.util.StringTokenizer;

import lv.lu.mii.graphlab.commonutils.network.utils.ConnectionRunner;
import lv.lu.mii.repository.implementations.modelstore.PodnModelStoreOnFull;
import lv.lu.mii.repository.implementations.modelstore.SimpleModelStoreOnPodn;
import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.LinkObject;
import lv.lu.mii.repository.interfaces.podnstore.PodnModelStore;
import lv.lu.mii.repository.interfaces.simplemodelstore.SimpleModelStore;
import lv.lu.mii.repository.networkrepository.slave.ClientIdMapper;

/**
 * Алгоритмы работы на стороне слейва - этот класс установливает соединение по
 * исходящему клиентскому сокету, настраивает протокол и больше о том, как именно
 * данные передаются, ничего не знает: только о том, какие вызовы ему следует
 * делать.
 *
 */
public class SlaveConnectionSide implements ConnectionSide {

    /**
     * Socket runner that owns the reader thread started in the constructor; every send and read in
     * this class goes through it.
     */
    ConnectionRunner connection;
    /**
     * Maps model objects to the numeric ids used on the wire and back. The final ProtocolHelper is
     * built with this same mapper, so building commands and parsing replies share one id space;
     * disconnect sets it to null.
     */
    ClientIdMapper map;
    /**
     * Builds and parses protocol text. During the handshake it is an interim instance using ASCII
     * and a separate mapper, and it is then replaced by one bound to map and the negotiated
     * encoding.
     */
    ProtocolHelper helper;
    /**
     * Set only when the master's reply lists INVERTED_ASSOCIATION_NAMES; otherwise it stays false.
     */
    boolean invertAssociationNames = false;

    /**
     * Remote full store, present only in FULL mode; it is null in SIMPLE and PODNIEKS modes.
     */
    ModelStore fullStore;
    /**
     * Simple-store view: a remote proxy in SIMPLE and FULL modes, and an adapter over podnStore in
     * PODNIEKS mode.
     */
    SimpleModelStore simpleStore;
    /**
     * Podn-store view: a remote proxy in PODNIEKS mode, an adapter over fullStore in FULL mode,
     * and null in SIMPLE mode.
     */
    PodnModelStore podnStore;

    /**
     * Receives connection errors, and while it is null onConnectionError throws instead. It can
     * only be set after construction, so any error raised during the handshake is thrown out of
     * the constructor.
     */
    ConnectionErrorHandler errorHandler;

    /**
     * Negotiates the session in two phases: greeting and reply, then building the stores and the
     * final helper. The debug stream is handed to both the runner and the helper. Because
     * errorHandler is still null here, each failure path ends in a ConnectionError thrown to
     * whoever constructs this object.
     */
    public SlaveConnectionSide(Socket s, PrintStream debug) {

        // Кодировка по умолчанию - ASCII
        String encoding = "ASCII";
        invertAssociationNames = false;

        try {
            // An interim helper must exist before any reply arrives, because ask passes every
            // response, including the reply to the greeting, to helper.checkIfError.
            helper = new ProtocolHelper(new ClientIdMapper(), encoding, debug);
            connection = new ConnectionRunner(s, debug);
            // запускается отдельный поток для синхронизированного чтения данных
            connection.start();
            // Zero means no protocol was agreed. It stays zero when the reply does not start with
            // HI_CLIENT or carries no recognised PROTOCOL_TYPE, and that leads to the failure
            // branch below.
            int connectionMode = 0;
            // The greeting goes through ask, so it uses the same send-then-read pairing and error
            // check as every later command.
            String message = ask("HI_STORE");
            if (message.startsWith("HI_CLIENT")) {
                // The reply is split on spaces into key:value parameters. For example, "HI_CLIENT
                // PROTOCOL_TYPE:SIMPLE ENCODING:UTF-8" yields mode 1 and encoding UTF-8, while the
                // leading HI_CLIENT token matches no branch and is skipped. Unknown parameters are
                // ignored, and a later parameter of the same kind overwrites an earlier one.
                StringTokenizer tok = new StringTokenizer(message, " ");
                while (tok.hasMoreTokens()) {
                    String param = tok.nextToken();
                    if (param.startsWith("PROTOCOL_TYPE")) {
                        StringTokenizer ttok = new StringTokenizer(param, ":");
                        // The first token is the key itself and is discarded; the second is the
                        // value.
                        ttok.nextToken();
                        String type = ttok.nextToken();
                        // тип протокола определяется при согласовании
                        // связи между мастером и слейвом
                        if (type.equalsIgnoreCase("FULL")) {
                            // Mode numbers are 1 for SIMPLE, 2 for FULL and 3 for PODNIEKS. The
                            // value is matched ignoring case, so "full" also selects mode 2, and
                            // an unrecognised value leaves the mode unchanged.
                            connectionMode = 2;
                        } else if (type.equalsIgnoreCase("SIMPLE")) {
                            connectionMode = 1;
                        } else if (type.equalsIgnoreCase("PODNIEKS")) {
                            connectionMode = 3;
                        }
                    } else if (param.startsWith("ENCODING")) {
                        StringTokenizer ttok = new StringTokenizer(param, ":");
                        ttok.nextToken();
                        // Only recorded here; it takes effect when the final helper is built after
                        // the stores.
                        encoding = ttok.nextToken();
                    } else if (param.equals("INVERTED_ASSOCIATION_NAMES")) {
                        invertAssociationNames = true;
                    }
                }
            }
            // In SIMPLE mode only the simple store talks to the master; the other two views stay
            // null.
            if (connectionMode == 1) {
                simpleStore = new MySimpleStore();
                fullStore = null;
                podnStore = null;
            } else if (connectionMode == 2) {
                // In FULL mode the simple and full stores both talk to the master directly, and
                // the podn view is an adapter that drives the remote full store.
                simpleStore = new MySimpleStore();
                fullStore = new MyFullStore();
                podnStore = new PodnModelStoreOnFull(fullStore);
            } else if (connectionMode == 3) {
                // In PODNIEKS mode the podn store is remote and the simple view is an adapter over
                // it; there is no full store.
                fullStore = null;
                podnStore = new MyPodnStore();
                simpleStore = new SimpleModelStoreOnPodn(podnStore);
            } else {
                // The connection is closed before reporting. Since no handler can be set yet,
                // onConnectionError throws here, and the code after this branch does not run.
                disconnect();
                onConnectionError("Cannot negotiate protocol");
            }
            // The session mapper is created only after negotiation; the interim mapper given to
            // the first helper is not kept.
            map = new ClientIdMapper();
            try {
                // Rebuilding the helper binds it to map and the negotiated encoding. With no
                // ENCODING parameter in the reply, the encoding is still ASCII.
                helper = new ProtocolHelper(map, encoding, debug);
            } catch (UnsupportedEncodingException e) {
                // The master is told why the session ends before the connection is closed.
                connection.sendLine("ERR unknown encoding");
                disconnect();
                onConnectionError("cannot negotiate encoding");
            }
        }catch (IOException e) {
            // Any I/O failure during the handshake ends up here, including one raised by sendLine
            // or disconnect() in the branches above. The socket is closed so the reader thread ends.
            try {
                // A failure to close is ignored because the connection is already being reported
                // as lost.
                s.close();
            } catch (IOException e1) {
            }
            onConnectionError("Disconnected");
        }
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public synchronized void disconnect() throws IOException {
        // Closes through the runner and drops the id mapping. It is synchronized on the same
        // monitor as ask, so it cannot cut in between a command and its reply.
        connection.disconnect();
        map = null;
    }

    @Override
    public ModelStore getStore() {
        // Null unless FULL mode was negotiated.
        return fullStore;
    }

    @Override
    public SimpleModelStore getSimpleStore() {
        // Set in each of the three negotiated modes.
        return simpleStore;
    }

    @Override
    public PodnModelStore getPodnStore() {
        // Null in SIMPLE mode.
        return podnStore;
    }

    @Override
    public synchronized void sendMessage(String message) throws IOException {
        // Shares the object monitor with ask and readMessage, so a raw send never lands between
        // another thread's command and the read of its reply.
        connection.sendLine(message);
    }

    @Override
    public synchronized String readMessage() throws IOException {
        // Reads the next line under the same lock, so it cannot take a reply that an ask in
        // progress is waiting for.
        return connection.readLine();
    }

    @Override
    public Long getInstanceId(InstanceObject inst) {
        // Returns the wire id the session mapper holds for this instance.
        return map.getId(inst);
    }

    @Override
    public InstanceObject getIdInstance(Long id) {
        // The mapper's object type is set to instance before the lookup, the same preparation
        // askInstanceObject makes before parsing a reply.
        map.setNewObjectType(ClientIdMapper.typeInstance);
        return (InstanceObject) map.getObject(id);
    }

    @Override
    public void setConnectionErrorHandler(ConnectionErrorHandler handler) {
        errorHandler = handler;
    }

    /**
     * Sends one command and blocks for the next line from the reader. The method is synchronized
     * so that, across threads, each reply is read by the caller that sent the matching command.
     * The reply is passed to helper.checkIfError and then returned raw to the parsing helpers
     * below.
     */
    @Override
    public synchronized String ask(final String message) throws IOException {
        connection.sendLineAsynchronous(message);
        String response = connection.readLine();
        // Общая обработка ошибок связи
        helper.checkIfError(response);
        return response;
    }

    /**
     * Pattern shared by the ask* helpers below: send the question, set the mapper's type for any
     * object the reply names, then parse. On IOException the error is reported; with a handler
     * installed the result is then null, otherwise ConnectionError propagates.
     */
    private ClassObject askClassObject(final String question) {
        ClassObject rc = null;
        try {
            String answer = ask(question);
            // Set after the reply arrives and before parsing, so an id the parser resolves is
            // treated as a class.
            map.setNewObjectType(ClientIdMapper.typeClass);
            rc = (ClassObject) helper.parseIdResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Same pattern as askClassObject, with the reply's id read as an association.
     */
    private AssociationObject askAssociationObject(final String question) {
        AssociationObject rc = null;
        try {
            String answer = ask(question);
            map.setNewObjectType(ClientIdMapper.typeAssociation);
            rc = (AssociationObject) helper.parseIdResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Same pattern, with the reply's id read as an attribute.
     */
    private AttributeObject askAttributeObject(final String question) {
        AttributeObject rc = null;
        try {
            String answer = ask(question);
            map.setNewObjectType(ClientIdMapper.typeAttribute);
            rc = (AttributeObject) helper.parseIdResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Same pattern, with the reply's id read as an instance.
     */
    private InstanceObject askInstanceObject(final String question) {
        InstanceObject rc = null;
        try {
            String answer = ask(question);
            map.setNewObjectType(ClientIdMapper.typeInstance);
            rc = (InstanceObject) helper.parseIdResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Same pattern, with the reply's id read as a link.
     */
    private LinkObject askLinkObject(final String question) {
        LinkObject rc = null;
        try {
            String answer = ask(question);
            map.setNewObjectType(ClientIdMapper.typeLink);
            rc = (LinkObject) helper.parseIdResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Parses a list reply. The caller passes the ClientIdMapper type constant, for example
     * typeLink for link lists, so each id in the list is read as that kind of object. The result
     * is null when an I/O failure was reported to a handler.
     */
    private List askObjectList(final String question, final int objectType) {
        List rc = null;
        try {
            String answer = ask(question);
            map.setNewObjectType(objectType);
            rc = helper.parseIdListResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Attribute types are not model objects, so the mapper is not prepared. The reply is parsed
     * straight into an AttributeType, which is null if an I/O failure was reported to a handler.
     */
    private AttributeType askDataType(final String question) {
        AttributeType rc = null;
        try {
            String answer = ask(question);
            rc = helper.parseType(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Parses a reply carrying an attribute value without touching the mapper. The runtime type of
     * the result depends on what the parser decodes, and it is null if an I/O failure was reported
     * to a handler.
     */
    private Object askData(final String question) {
        Object rc = null;
        try {
            String answer = ask(question);
            rc = helper.parseAttributeResopnse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    private String askString(final String question) {
        // Casts the decoded value, so it expects name queries to be answered with a String value;
        // a null result passes through the cast unchanged.
        return (String) askData(question);
    }

    /**
     * Turns a reply into a boolean through the helper. False is returned when an I/O failure was
     * reported to a handler, so callers cannot tell that case from a refused operation.
     */
    private boolean askOk(final String question) {
        boolean rc = false;
        try {
            String answer = ask(question);
            rc = helper.parseBooleanResponse(answer);
        } catch (IOException e) {
            onConnectionError("Disconnected");
        }
        return rc;
    }

    /**
     * Routes every connection error. Without a handler the message is thrown as ConnectionError,
     * which is unchecked since this method declares no throws clause.
     */
    private void onConnectionError(String error) {
        if (errorHandler != null) {
            errorHandler.onConnectionError(error);
        } else {
            throw new ConnectionError(error);
        }
    }

    /**
     * Remote proxy for the simple store. Each method maps its arguments to ids, builds one command
     * line and forwards it through the outer ask helpers. Commands shared with the full store use
     * the C_ prefix and simple-only ones use S_.
     */
    private class MySimpleStore implements SimpleModelStore {

        MySimpleStore() {
        }

        @Override
        public ClassObject findOrCreateClass(String className) {
            // The name is sent encoded by the helper as a String attribute value rather than as
            // raw text.
            return askClassObject("S_FIND_OR_CREATE_CLASS " + helper.makeAttributeResponse(AttributeType.String, className));
        }

        @Override
        public AssociationObject findOrCreateAssociation(ClassObject sourceClass, ClassObject targetClass, String sourceName, String targetName) {
            // The command carries the source and target class ids, then both encoded names. With
            // class ids 3 and 5 it starts "S_FIND_OR_CREATE_ASSOCIATION 3 5", followed by the two
            // encoded names.
            return askAssociationObject("S_FIND_OR_CREATE_ASSOCIATION " + map.getId(sourceClass) + " " + map.getId(targetClass) + " "
                    + helper.makeAttributeResponse(AttributeType.String, sourceName) + " " + helper.makeAttributeResponse(AttributeType.String, targetName));
        }

        @Override
        public AttributeObject findOrCreateAttribute(ClassObject sourceClass, String sourceName, AttributeType type) {
            // Fields follow the order class id, encoded name, then the helper's encoding of the
            // type.
            return askAttributeObject("S_FIND_OR_CREATE_ATTRIBUTE " + map.getId(sourceClass)
                    + " " + helper.makeAttributeResponse(AttributeType.String, sourceName)
                    + " " + helper.makeType(type));
        }

        @Override
        public boolean findOrCreateInheritance(ClassObject superclass, ClassObject subclass) {
            // Answered with a boolean, unlike the other find-or-create calls, which return
            // objects.
            return askOk("S_FIND_OR_CREATE_INHERITANCE " + map.getId(superclass) + " " + map.getId(subclass));
        }

        @Override
        public InstanceObject getInstanceFirst(ClassObject c) {
            return askInstanceObject("C_GET_INSTANCE_FIRST " + map.getId(c));
        }

        @Override
        public List getInstanceList(ClassObject c) {
            // Every id in the list reply is read as an instance.
            return askObjectList("C_GET_INSTANCE_LIST " + map.getId(c), ClientIdMapper.typeInstance);
        }

        @Override
        public InstanceObject getLinkInstanceFirst(InstanceObject inst, AssociationObject ass) {
            return askInstanceObject("S_GET_LINK_INSTANCE_FIRST " + map.getId(inst) + " " + map.getId(ass));
        }

        @Override
        public List getLinkInstanceList(InstanceObject inst, AssociationObject ass) {
            return askObjectList("S_GET_LINK_INSTANCE_LIST " + map.getId(inst) + " " + map.getId(ass), ClientIdMapper.typeInstance);
        }

        @Override
        public LinkObject getLinkFirst(InstanceObject inst, AssociationObject ass) {
            return askLinkObject("S_GET_LINK_FIRST " + map.getId(inst) + " " + map.getId(ass));
        }

        @Override
        public List getLinkList(InstanceObject inst, AssociationObject ass) {
            // The list holds links, so the type constant is typeLink rather than typeInstance.
            return askObjectList("S_GET_LINK_LIST " + map.getId(inst) + " " + map.getId(ass), ClientIdMapper.typeLink);
        }

        @Override
        public InstanceObject newInstance(ClassObject classObject) {
            // Uses the same C_CREATE_INSTANCE command as the full store's newInstance, so both
            // views create instances the same way.
            return askInstanceObject("C_CREATE_INSTANCE " + map.getId(classObject));
        }

        @Override
        public LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
            return askLinkObject("C_CREATE_LINK " + map.getId(source) + " " + map.getId(association) + " " + map.getId(target));
        }

        @Override
        public void deleteInstance(InstanceObject instance) {
            // The boolean answer is parsed and discarded, since the interface returns nothing.
            askOk("C_DELETE_INSTANCE " + map.getId(instance));
        }

        @Override
        public void deleteLink(LinkObject link) {
            askOk("C_DELETE_LINK " + map.getId(link));
        }

        @Override
        public boolean isInstanceValid(InstanceObject i) {
            return askOk("C_IS_INSTANCE_VALID " + map.getId(i));
        }

        @Override
        public boolean isLinkValid(LinkObject l) {
            return askOk("C_IS_LINK_VALID " + map.getId(l));
        }

        @Override
        public AttributeType getAttributeType(AttributeObject attributeObject) {
            return askDataType("C_GET_ATTRIBUTE_TYPE " + map.getId(attributeObject));
        }

        @Override
        public Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
            return askData("C_GET_ATTRIBUTE_VALUE " + map.getId(instance) + " " + map.getId(attribute));
        }

        @Override
        public void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
            // The value goes through the helper's one-argument encoder, with no attribute type
            // given.
            askOk("C_SET_ATTRIBUTE_VALUE " + map.getId(instance) + " " + map.getId(attribute) + " " + helper.makeAttributeResponse(value));
        }

        @Override
        public AssociationObject getAssociationInverse(AssociationObject associationObject) {
            // The reply's id is parsed as an association.
            return askAssociationObject("C_GET_ASSOCIATION_INVERSE " + map.getId(associationObject));
        }

        @Override
        public boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
            return askOk("C_IS_INSTSANCE_OF " + map.getId(instance) + " " + map.getId(classObject));
        }

        @Override
        public boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
            return askOk("C_IS_SUPERCLASS_OF " + map.getId(superclass) + " " + map.getId(subclass));
        }

        @Override
        public InstanceObject getLinkSource(LinkObject link) {
            // Source and target queries both answer with an instance id.
            return askInstanceObject("C_GET_LINK_SOURCE " + map.getId(link));
        }

        @Override
        public InstanceObject getLinkTarget(LinkObject link) {
            return askInstanceObject("C_GET_LINK_TARGET " + map.getId(link));
        }

        @Override
        public LinkObject getLinkInverse(LinkObject link) {
            return askLinkObject("C_GET_LINK_INVERSE " + map.getId(link));
        }

        @Override
        public boolean setLinkSource(LinkObject link, InstanceObject instance) {
            // Unlike the full store's version, the boolean reply is returned to the caller.
            return askOk("C_SET_LINK_SOURCE " + map.getId(link) + " " + map.getId(instance));
        }

        @Override
        public boolean setLinkTarget(LinkObject link, InstanceObject instance) {
            return askOk("C_SET_LINK_TARGET " + map.getId(link) + " " + map.getId(instance));
        }
    }

    /**
     * Remote proxy for the full store. F_ commands are full-store only; instance, link and
     * attribute-value operations reuse the C_ commands of the simple proxy, and the
     * per-instance-and-association link queries reuse its S_ commands.
     */
    private class MyFullStore implements ModelStore {

        MyFullStore() {
        }

        // Операции работы с классами
        @Override
        public ClassObject newClass() {
            // Takes no arguments; the reply's id is parsed as the new class.
            return askClassObject("F_CREATE_CLASS");
        }

        @Override
        public AssociationObject newAssociation(ClassObject sourceClass, ClassObject targetClass) {
            return askAssociationObject("F_CREATE_ASSOCIATION " + map.getId(sourceClass) + " " + map.getId(targetClass));
        }

        @Override
        public AttributeObject newAttribute(ClassObject classObject, AttributeType type) {
            // Uses the same type encoding as findOrCreateAttribute, but sends no name.
            return askAttributeObject("F_CREATE_ATTRIBUTE " + map.getId(classObject) + " " + helper.makeType(type));
        }

        @Override
        public InstanceObject newInstance(ClassObject classObject) {
            return askInstanceObject("C_CREATE_INSTANCE " + map.getId(classObject));
        }

        @Override
        public LinkObject newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
            return askLinkObject("C_CREATE_LINK " + map.getId(source) + " " + map.getId(association) + " " + map.getId(target));
        }

        @Override
        public void deleteClass(ClassObject classObject) {
            // The result of the deletion is parsed and dropped.
            askOk("F_DELETE_CLASS " + map.getId(classObject));
        }

        @Override
        public void deleteAssociation(AssociationObject associationObject) {
            askOk("F_DELETE_ASSOCIATION " + map.getId(associationObject));
        }

        @Override
        public void deleteAttribute(AttributeObject attributeObject) {
            askOk("F_DELETE_ATTRIBUTE " + map.getId(attributeObject));
        }

        @Override
        public void deleteInstance(InstanceObject instance) {
            askOk("C_DELETE_INSTANCE " + map.getId(instance));
        }

        @Override
        public void deleteLink(LinkObject link) {
            askOk("C_DELETE_LINK " + map.getId(link));
        }

        @Override
        public boolean isClassValid(ClassObject c) {
            return askOk("F_IS_CLASS_VALID " + map.getId(c));
        }

        @Override
        public boolean isAssociationValid(AssociationObject p) {
            return askOk("F_IS_ASSOCIATIONS_VALID " + map.getId(p));
        }

        @Override
        public boolean isAttributeValid(AttributeObject p) {
            return askOk("F_IS_ATTRIBUTE_VALID " + map.getId(p));
        }

        @Override
        public boolean isInstanceValid(InstanceObject i) {
            return askOk("C_IS_INSTANCE_VALID " + map.getId(i));
        }

        @Override
        public boolean isLinkValid(LinkObject l) {
            return askOk("C_IS_LINK_VALID " + map.getId(l));
        }

        @Override
        public ClassObject findClass(String className) {
            // The class name is sent encoded, and the reply's id is parsed as a class.
            return askClassObject("F_FIND_CLASS " + helper.makeAttributeResponse(AttributeType.String, className));
        }

        @Override
        public AssociationObject findAssociation(ClassObject sourceClass, String associationName) {
            return askAssociationObject("F_FIND_ASSOCIATION " + map.getId(sourceClass) + " " + helper.makeAttributeResponse(AttributeType.String, associationName));
        }

        @Override
        public AttributeObject findAttribute(ClassObject sourceClass, String attributeName) {
            return askAttributeObject("F_FIND_ATTRIBUTE " + map.getId(sourceClass) + " " + helper.makeAttributeResponse(AttributeType.String, attributeName));
        }

        @Override
        public String getClassName(ClassObject classObject) {
            // Names come back as encoded String values and are decoded through askString.
            return askString("F_GET_CLASS_NAME " + map.getId(classObject));
        }

        @Override
        public String getAssociationName(AssociationObject associationObject) {
            return askString("F_GET_ASSOCIATION_NAME " + map.getId(associationObject));
        }

        @Override
        public String getAssociationInverseName(AssociationObject associationObject) {
            return askString("F_GET_ASSOCIATION_I_NAME " + map.getId(associationObject));
        }

        @Override
        public String getAttributeName(AttributeObject attributeObject) {
            return askString("F_GET_ATTRIBUTE_NAME " + map.getId(attributeObject));
        }

        @Override
        public boolean setClassName(ClassObject classObject, String name) {
            // Returns whether the master accepted the rename, as parsed from the boolean reply.
            return askOk("F_SET_CLASS_NAME " + map.getId(classObject) + " " + helper.makeAttributeResponse(AttributeType.String, name));
        }

        @Override
        public boolean setAssociationName(AssociationObject propertyObject, String name) {
            return askOk("F_SET_ASSOCIATION_NAME " + map.getId(propertyObject) + " " + helper.makeAttributeResponse(AttributeType.String, name));
        }

        @Override
        public boolean setAssociationInverseName(AssociationObject propertyObject, String name) {
            return askOk("F_SET_ASSOCIATION_I_NAME " + map.getId(propertyObject) + " " + helper.makeAttributeResponse(AttributeType.String, name));
        }

        @Override
        public boolean setAttributeName(AttributeObject attributeObject, String name) {
            return askOk("F_SET_ATTRIBUTE_NAME " + map.getId(attributeObject) + " " + helper.makeAttributeResponse(AttributeType.String, name));
        }

        @Override
        public List getClassList() {
            // Unlike the other list queries, this one sends no argument.
            return askObjectList("F_GET_CLASS_LIST", ClientIdMapper.typeClass);
        }

        @Override
        public List getAssociationList(ClassObject sourceClass) {
            return askObjectList("F_GET_ASSOCIATION_LIST " + map.getId(sourceClass), ClientIdMapper.typeAssociation);
        }

        @Override
        public List getAttributeList(ClassObject sourceClass) {
            return askObjectList("F_GET_ATTRIBUTE_LIST " + map.getId(sourceClass), ClientIdMapper.typeAttribute);
        }

        @Override
        public List getInstances(ClassObject classObject) {
            return askObjectList("C_GET_INSTANCE_LIST " + map.getId(classObject), ClientIdMapper.typeInstance);
        }

        @Override
        public List getLinks(InstanceObject instance) {
            // Three overloads share the name getLinks but send different commands: links of one
            // instance here, links of one association next, and the third reuses the simple
            // store's S_GET_LINK_LIST.
            return askObjectList("F_GET_I_LINK_LIST " + map.getId(instance), ClientIdMapper.typeLink);
        }

        @Override
        public List getLinks(AssociationObject association) {
            return askObjectList("F_GET_A_LINK_LIST " + map.getId(association), ClientIdMapper.typeLink);
        }

        @Override
        public List getLinks(InstanceObject instance, AssociationObject association) {
            return askObjectList("S_GET_LINK_LIST " + map.getId(instance) + " " + map.getId(association), ClientIdMapper.typeLink);
        }

        @Override
        public List getLinkInstances(InstanceObject instance, AssociationObject association) {
            return askObjectList("S_GET_LINK_INSTANCE_LIST " + map.getId(instance) + " " + map.getId(association), ClientIdMapper.typeInstance);
        }

        @Override
        public List getDirectInstances(ClassObject classObject) {
            return askObjectList("F_GET_DIRECT_INSTANCE_LIST " + map.getId(classObject), ClientIdMapper.typeInstance);
        }

        @Override
        public List getDirectAssociationList(ClassObject classObject) {
            return askObjectList("F_GET_DIRECT_ASSOCIATION_LIST " + map.getId(classObject), ClientIdMapper.typeAssociation);
        }

        @Override
        public List getDirectAttributeList(ClassObject classObject) {
            return askObjectList("F_GET_DIRECT_ATTRIBUTE_LIST " + map.getId(classObject), ClientIdMapper.typeAttribute);
        }

        @Override
        public List getDirectSubclasses(ClassObject classObject) {
            // Direct and all-subclass queries differ only in their command; both parse the reply
            // as a class list.
            return askObjectList("F_GET_DIRECT_SUBCLAS_LIST " + map.getId(classObject), ClientIdMapper.typeClass);
        }

        @Override
        public List getDirectSuperclasses(ClassObject classObject) {
            return askObjectList("F_GET_DIRECT_SUPERCLAS_LIST " + map.getId(classObject), ClientIdMapper.typeClass);
        }

        @Override
        public List getAllSubclasses(ClassObject classObject) {
            return askObjectList("F_GET_SUBCLAS_LIST " + map.getId(classObject), ClientIdMapper.typeClass);
        }

        @Override
        public List getAllSuperclasses(ClassObject classObject) {
            return askObjectList("F_GET_SUPERCLAS_LIST " + map.getId(classObject), ClientIdMapper.typeClass);
        }

        @Override
        public boolean isAbstract(ClassObject classObject) {
            return askOk("F_IS_ABSTRACT " + map.getId(classObject));
        }

        @Override
        public boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
            return askOk("C_IS_SUPERCLASS_OF " + map.getId(superclass) + " " + map.getId(subclass));
        }

        @Override
        public ClassObject getSourceClass(AssociationObject associationObject) {
            // Source and target class queries parse the reply's id as a class.
            return askClassObject("F_GET_ASSOCIATION_SOURCE " + map.getId(associationObject));
        }

        @Override
        public ClassObject getTargetClass(AssociationObject associationObject) {
            return askClassObject("F_GET_ASSOCIATION_TARGET " + map.getId(associationObject));
        }

        @Override
        public AssociationObject getAssociationInverse(AssociationObject associationObject) {
            return askAssociationObject("C_GET_ASSOCIATION_INVERSE " + map.getId(associationObject));
        }

        @Override
        public boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
            return askOk("C_IS_INSTSANCE_OF " + map.getId(instance) + " " + map.getId(classObject));
        }

        @Override
        public ClassObject getInstanceClass(InstanceObject instance) {
            return askClassObject("F_GET_INSTANCE_CLASS " + map.getId(instance));
        }

        @Override
        public AssociationObject getLinkAssociation(LinkObject link) {
            return askAssociationObject("F_GET_LINK_ASSOCIATION " + map.getId(link));
        }

        @Override
        public InstanceObject getLinkSource(LinkObject link) {
            return askInstanceObject("C_GET_LINK_SOURCE " + map.getId(link));
        }

        @Override
        public InstanceObject getLinkTarget(LinkObject link) {
            return askInstanceObject("C_GET_LINK_TARGET " + map.getId(link));
        }

        @Override
        public LinkObject getLinkInverse(LinkObject link) {
            return askLinkObject("C_GET_LINK_INVERSE " + map.getId(link));
        }

        @Override
        public void setLinkSource(LinkObject link, InstanceObject instance) {
            // Returns nothing, so the boolean reply is parsed and dropped.
            askOk("C_SET_LINK_SOURCE " + map.getId(link) + " " + map.getId(instance));
        }

        @Override
        public void setLinkTarget(LinkObject link, InstanceObject instance) {
            askOk("C_SET_LINK_TARGET " + map.getId(link) + " " + map.getId(instance));
        }

        @Override
        public AttributeType getAttributeType(AttributeObject attributeObject) {
            return askDataType("C_GET_ATTRIBUTE_TYPE " + map.getId(attributeObject));
        }

        @Override
        public ClassObject getAttributeClass(AttributeObject attributeObject) {
            return askClassObject("F_GET_ATTRIBUTE_CLASS " + map.getId(attributeObject));
        }

        @Override
        public Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
            return askData("C_GET_ATTRIBUTE_VALUE " + map.getId(instance) + " " + map.getId(attribute));
        }

        @Override
        public void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
            askOk("C_SET_ATTRIBUTE_VALUE " + map.getId(instance) + " " + map.getId(attribute) + " " + helper.makeAttributeResponse(value));
        }

        public void save() {
            // Not an interface override; it sends a save command and ignores the boolean result.
            askOk("C_SAVE");
        }

        @Override
        public boolean addInheritance(ClassObject superClass, ClassObject subclass) {
            return askOk("F_ADD_INHERITANCE " + map.getId(superClass) + " " + map.getId(subclass));
        }

        @Override
        public boolean removeInheritance(ClassObject superClass, ClassObject subclass) {
            return askOk("F_REMOVE_INHERITANCE " + map.getId(superClass) + " " + map.getId(subclass));
        }

        @Override
        public boolean setAbstract(ClassObject classObject, boolean isAbstract) {
            // The flag selects between two separate commands rather than being sent as a value.
            if (isAbstract) {
                return askOk("F_SET_ABSTRACT_TRUE " + map.getId(classObject));
            } else {
                return askOk("F_SET_ABSTRACT_FALSE " + map.getId(classObject));
            }
        }
    }

    /**
     * Remote proxy for the podn store, where every command carries the P_ prefix. Links are
     * addressed by their source, association and target ids rather than as link objects, so link
     * creation, deletion and validity return booleans.
     */
    private class MyPodnStore implements PodnModelStore {

        MyPodnStore() {
        }

        @Override
        public ClassObject findClass(String className) {
            // Podn lookups send their own P_ commands even where a C_ or F_ command with a
            // matching name exists.
            return askClassObject("P_FIND_CLASS " + helper.makeAttributeResponse(AttributeType.String, className));
        }

        @Override
        public AssociationObject findAssociation(ClassObject sourceClass, String associationName) {
            return askAssociationObject("P_FIND_ASSOCIATION " + map.getId(sourceClass) + " " + helper.makeAttributeResponse(AttributeType.String, associationName));
        }

        @Override
        public ClassObject getAssociationSourceClass(AssociationObject assoc) {
            return askClassObject("P_GET_ASSOCIATION_SOURCE_CLASS " + map.getId(assoc));
        }

        @Override
        public ClassObject getAssociationTargetClass(AssociationObject assoc) {
            return askClassObject("P_GET_ASSOCIATION_TARGET_CLASS " + map.getId(assoc));
        }

        @Override
        public AttributeObject findAttribute(ClassObject sourceClass, String attributeName) {
            return askAttributeObject("P_FIND_ATTRIBUTE " + map.getId(sourceClass) + " " + helper.makeAttributeResponse(AttributeType.String, attributeName));
        }

        @Override
        public InstanceObject getInstanceFirst(ClassObject c) {
            return askInstanceObject("P_GET_INSTANCE_FIRST " + map.getId(c));
        }

        @Override
        public List getInstanceList(ClassObject c) {
            return askObjectList("P_GET_INSTANCE_LIST " + map.getId(c), ClientIdMapper.typeInstance);
        }

        @Override
        public int getInstanceCount(ClassObject cl) {
            // The count arrives as an attribute value and is cast to Integer. A null result, such
            // as after an I/O failure reported to a handler, becomes 0.
            Integer rez = (Integer) askData("P_GET_INSTANCE_COUNT " + map.getId(cl));
            return rez == null ? 0 : rez;
        }

        @Override
        public InstanceObject getLinkInstanceFirst(InstanceObject inst, AssociationObject ass) {
            return askInstanceObject("P_GET_LINK_INSTANCE_FIRST " + map.getId(inst) + " " + map.getId(ass));
        }

        @Override
        public List getLinkInstanceList(InstanceObject inst, AssociationObject ass) {
            return askObjectList("P_GET_LINK_INSTANCE_LIST " + map.getId(inst) + " " + map.getId(ass), ClientIdMapper.typeInstance);
        }

        @Override
        public int getLinkInstanceCount(InstanceObject inst, AssociationObject ass) {
            // Same count handling as getInstanceCount: a null result becomes 0.
            Integer rez = (Integer) askData("P_GET_LINK_INSTANCE_COUNT " + map.getId(inst) + " " + map.getId(ass));
            return rez == null ? 0 : rez;
        }

        @Override
        public InstanceObject newInstance(ClassObject classObject) {
            return askInstanceObject("P_CREATE_INSTANCE " + map.getId(classObject));
        }

        @Override
        public boolean newLink(InstanceObject source, AssociationObject association, InstanceObject target) {
            // The reply is read as a boolean, since this store has no link objects to return.
            return askOk("P_CREATE_LINK " + map.getId(source) + " " + map.getId(association) + " " + map.getId(target));
        }

        @Override
        public void deleteInstance(InstanceObject instance) {
            askOk("P_DELETE_INSTANCE " + map.getId(instance));
        }

        @Override
        public boolean deleteLink(InstanceObject source, AssociationObject association, InstanceObject target) {
            // The link to remove is named by the same triple used to create it.
            return askOk("P_DELETE_LINK " + map.getId(source) + " " + map.getId(association) + " " + map.getId(target));
        }

        @Override
        public boolean isInstanceValid(InstanceObject i) {
            return askOk("P_IS_INSTANCE_VALID " + map.getId(i));
        }

        @Override
        public boolean isLinkValid(InstanceObject source, AssociationObject association, InstanceObject target) {
            return askOk("P_IS_LINK_VALID " + map.getId(source) + " " + map.getId(association) + " " + map.getId(target));
        }

        @Override
        public AttributeType getAttributeType(AttributeObject attributeObject) {
            // Attribute types are parsed directly, without the mapper, as in the other stores.
            return askDataType("P_GET_ATTRIBUTE_TYPE " + map.getId(attributeObject));
        }

        @Override
        public Object getAttributeValue(InstanceObject instance, AttributeObject attribute) {
            // The mapper is not prepared because the reply carries a value, not an object id.
            return askData("P_GET_ATTRIBUTE_VALUE " + map.getId(instance) + " " + map.getId(attribute));
        }

        @Override
        public void setAttributeValue(InstanceObject instance, AttributeObject attribute, Object value) {
            // Uses the helper's one-argument value encoder and discards the boolean answer.
            askOk("P_SET_ATTRIBUTE_VALUE " + map.getId(instance) + " " + map.getId(attribute) + " " + helper.makeAttributeResponse(value));
        }

        @Override
        public AssociationObject getAssociationInverse(AssociationObject associationObject) {
            return askAssociationObject("P_GET_ASSOCIATION_INVERSE " + map.getId(associationObject));
        }

        @Override
        public boolean isInstanceOf(InstanceObject instance, ClassObject classObject) {
            return askOk("P_IS_INSTSANCE_OF " + map.getId(instance) + " " + map.getId(classObject));
        }

        @Override
        public boolean isSuperclassOf(ClassObject superclass, ClassObject subclass) {
            return askOk("P_IS_SUPERCLASS_OF " + map.getId(superclass) + " " + map.getId(subclass));
        }
    }
}
