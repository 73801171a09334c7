package lv.lu.mii.repository.networkrepository;

import java.io.IOException;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.interfaces.podnstore.PodnModelStore;
import lv.lu.mii.repository.interfaces.simplemodelstore.SimpleModelStore;

/**
 * One end of a store connection: the store views it offers, raw line messaging and the mapping
 * of instances to the ids that travel over the connection.
 */
public interface ConnectionSide {

    boolean isConnected();

    void disconnect() throws IOException;

    ModelStore getStore();

    SimpleModelStore getSimpleStore();

    PodnModelStore getPodnStore();

    void sendMessage(String message) throws IOException;

    String readMessage() throws IOException;

    String ask(String message) throws IOException;

    Long getInstanceId(InstanceObject inst);

    InstanceObject getIdInstance(Long id);

    void setConnectionErrorHandler(ConnectionErrorHandler handler);
}
