package lv.lu.mii.repository.networkrepository;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;

/**
 * Encodes and decodes the parts of request and reply lines, the same way on both sides. Objects
 * travel as decimal ids of the mapper, lists as ids separated by single spaces, booleans as TRUE
 * or FALSE and types by their names. A value is one token with no spaces: NULL, or its type name,
 * a colon and the value's bytes in the negotiated encoding, %-escaped where not plain ASCII.
 */
public class ProtocolHelper {

    ObjectIdMapper map;
    Charset charset;
    PrintStream debug;

    public ProtocolHelper(ObjectIdMapper map, String encoding, PrintStream debug) throws UnsupportedEncodingException {
        // getBytes rejects an unknown charset with the exception the caller expects.
        "".getBytes(encoding);
        this.map = map;
        this.charset = Charset.forName(encoding);
        this.debug = debug;
    }

    /**
     * A missing reply means the other side is gone; an ERR reply is thrown with its message.
     */
    public void checkIfError(String reply) throws IOException {
        if (reply == null)
            throw new IOException("Disconnected");
        if (reply.startsWith("ERR")) {
            if (debug != null)
                debug.println(reply);
            throw new ConnectionError(reply.substring(3).trim());
        }
    }

    public String makeIdResponse(Object obj) {
        return map.getId(obj).toString();
    }

    public Object parseIdResponse(String response) {
        return map.getObject(Long.valueOf(response.trim()));
    }

    public String makeIdListResponse(List list) {
        StringBuffer rc = new StringBuffer();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            if (rc.length() > 0)
                rc.append(' ');
            rc.append(map.getId(iterator.next()));
        }
        return rc.toString();
    }

    public List parseIdListResponse(String response) {
        List rc = new ArrayList();
        StringTokenizer tok = new StringTokenizer(response, " ");
        while (tok.hasMoreTokens()) {
            rc.add(map.getObject(Long.valueOf(tok.nextToken())));
        }
        return rc;
    }

    public String makeBooleanResponse(boolean value) {
        return value ? "TRUE" : "FALSE";
    }

    public boolean parseBooleanResponse(String response) {
        return response.trim().equals("TRUE");
    }

    public String makeType(AttributeType type) {
        return type.name();
    }

    public AttributeType parseType(String response) {
        return AttributeType.valueOf(response.trim());
    }

    /**
     * The value is written as the given type, as names are always written as String.
     */
    public String makeAttributeResponse(AttributeType type, Object value) {
        if (value == null)
            return "NULL";
        return type.name() + ":" + URLEncoder.encode(value.toString(), charset);
    }

    /**
     * The type comes from the value's class: String, Integer, Double (Real) or Boolean.
     */
    public String makeAttributeResponse(Object value) {
        if ((value == null) || (value instanceof String))
            return makeAttributeResponse(AttributeType.String, value);
        if (value instanceof Integer)
            return makeAttributeResponse(AttributeType.Integer, value);
        if (value instanceof Double)
            return makeAttributeResponse(AttributeType.Real, value);
        if (value instanceof Boolean)
            return makeAttributeResponse(AttributeType.Boolean, value);
        throw new IllegalArgumentException("No attribute type for " + value.getClass());
    }

    /**
     * String and Time give a String, Integer an Integer, Real a Double, Boolean a Boolean.
     */
    public Object parseAttributeResopnse(String response) {
        response = response.trim();
        if (response.equals("NULL"))
            return null;
        int colon = response.indexOf(':');
        AttributeType type = AttributeType.valueOf(response.substring(0, colon));
        String value = URLDecoder.decode(response.substring(colon + 1), charset);
        if (type == AttributeType.Integer)
            return Integer.valueOf(value);
        if (type == AttributeType.Real)
            return Double.valueOf(value);
        if (type == AttributeType.Boolean)
            return Boolean.valueOf(value);
        return value;
    }
}
