package lv.lu.mii.repository.networkrepository;

/**
 * A failed connection, or an ERR reply from the other side.
 */
public class ConnectionError extends RuntimeException {

    public ConnectionError(String message) {
        super(message);
    }
}
