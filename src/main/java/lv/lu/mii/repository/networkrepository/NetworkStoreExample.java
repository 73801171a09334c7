/*
 * Runs one program that plays both ends of a store connection. It starts a MasterServer, opens a
 * Socket to the port that server reports, and wraps the Socket in a SlaveConnectionSide. Every
 * model operation then goes through the ModelStore of that side. Classes, attributes and an
 * association are made and named first, then instances, attribute values and links that refer to
 * them, and the model is read back and printed. The client side is closed before the server.
 */
package lv.lu.mii.repository.networkrepository;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;

import lv.lu.mii.repository.interfaces.fullstore.ModelStore;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AssociationObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeObject;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.AttributeType;
import lv.lu.mii.repository.interfaces.fullstore.classstore.objects.ClassObject;
import lv.lu.mii.repository.interfaces.fullstore.instancestore.objects.InstanceObject;
import lv.lu.mii.repository.networkrepository.master.MasterServer;

/**
 * Example: starts the master stand-in on a free port of 127.0.0.1, connects a SlaveConnectionSide
 * to it, builds a small model through the ModelStore it offers and reads it back.
 */
public class NetworkStoreExample {

    public static void main(String[] args) throws IOException {
        // The server is built with port 0, so the client reads the port back with getPort after
        // start instead of using the value passed in.
        MasterServer master = new MasterServer(0, "FULL", "UTF-8", null);
        master.start();
        // The server is started before the Socket is created, because the Socket constructor
        // connects at once and throws IOException when the connection is refused.
        SlaveConnectionSide slave = new SlaveConnectionSide(new Socket("127.0.0.1", master.getPort()), null);
        System.out.println("connected to the master stand-in on 127.0.0.1:" + master.getPort());
        // All model calls below go through this ModelStore view of the connection.
        ModelStore store = slave.getStore();

        // Each metamodel object is made first and then named; the names set here are what the
        // read-back loop prints.
        ClassObject person = store.newClass();
        store.setClassName(person, "Person");
        ClassObject book = store.newClass();
        store.setClassName(book, "Book");
        // Person is the source and Book the target, so wrote names the direction from Person to
        // Book and author names the inverse direction.
        AssociationObject wrote = store.newAssociation(person, book);
        store.setAssociationName(wrote, "wrote");
        store.setAssociationInverseName(wrote, "author");
        // The types chosen here match the values set later: Strings for name and title, an Integer
        // for year.
        AttributeObject name = store.newAttribute(person, AttributeType.String);
        store.setAttributeName(name, "name");
        AttributeObject title = store.newAttribute(book, AttributeType.String);
        store.setAttributeName(title, "title");
        AttributeObject year = store.newAttribute(book, AttributeType.Integer);
        store.setAttributeName(year, "year");

        // Instances come after the classes and attributes they use, since each call takes those
        // objects as arguments.
        InstanceObject writer = store.newInstance(person);
        store.setAttributeValue(writer, name, "Anna Brigadere");
        InstanceObject book1 = store.newInstance(book);
        store.setAttributeValue(book1, title, "Spriditis");
        // year was declared with type Integer, so the value is passed as an Integer object.
        store.setAttributeValue(book1, year, Integer.valueOf(1903));
        InstanceObject book2 = store.newInstance(book);
        store.setAttributeValue(book2, title, "Maija un Paija");
        store.setAttributeValue(book2, year, Integer.valueOf(1921));
        // Two links from the same writer along wrote, so getLinkInstances(writer, wrote) later
        // yields two targets.
        store.newLink(writer, wrote, book1);
        store.newLink(writer, wrote, book2);

        // For each class the loop prints its attributes with their types, its associations with
        // the target class and the inverse name, and then each of its instances.
        for (Iterator c = store.getClassList().iterator(); c.hasNext();) {
            ClassObject cl = (ClassObject) c.next();
            System.out.println("class " + store.getClassName(cl));
            for (Iterator a = store.getAttributeList(cl).iterator(); a.hasNext();) {
                AttributeObject at = (AttributeObject) a.next();
                System.out.println("  attribute " + store.getAttributeName(at) + " : " + store.getAttributeType(at));
            }
            for (Iterator a = store.getAssociationList(cl).iterator(); a.hasNext();) {
                AssociationObject as = (AssociationObject) a.next();
                System.out.println("  association " + store.getAssociationName(as) + " -> " + store.getClassName(store.getTargetClass(as))
                        + " (inverse " + store.getAssociationInverseName(as) + ")");
            }
            for (Iterator i = store.getInstances(cl).iterator(); i.hasNext();) {
                InstanceObject inst = (InstanceObject) i.next();
                // Instances are printed by the id that the connection side maps them to, because
                // the instance objects themselves print nothing readable.
                System.out.println("  instance " + slave.getInstanceId(inst));
                for (Iterator a = store.getAttributeList(cl).iterator(); a.hasNext();) {
                    AttributeObject at = (AttributeObject) a.next();
                    System.out.println("    " + store.getAttributeName(at) + " = " + store.getAttributeValue(inst, at));
                }
                for (Iterator a = store.getAssociationList(cl).iterator(); a.hasNext();) {
                    AssociationObject as = (AssociationObject) a.next();
                    System.out.print("    " + store.getAssociationName(as) + " ->");
                    // Link targets are printed as ids too; the writer's wrote line lists the ids
                    // of book1 and book2.
                    for (Iterator t = store.getLinkInstances(inst, as).iterator(); t.hasNext();) {
                        System.out.print(" " + slave.getInstanceId((InstanceObject) t.next()));
                    }
                    System.out.println();
                }
            }
        }
        // The client connection is closed first, then the server.
        slave.disconnect();
        master.close();
    }
}
