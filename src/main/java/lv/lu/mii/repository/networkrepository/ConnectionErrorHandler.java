package lv.lu.mii.repository.networkrepository;

/**
 * Told about connection failures instead of having them thrown as ConnectionError.
 */
public interface ConnectionErrorHandler {

    void onConnectionError(String error);
}
