/*
 * Read view handed out by a StoreDataStructure. Every query method forwards unchanged to the store
 * that the constructor takes from the structure, so all readers and editors of one structure work
 * on the same store object. The only method that does not delegate is close.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection;

import java.util.List;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class StoreDataReader implements DataReader, DataAPIReader {

	/**
	 * Subclasses use this to reach the structure's current change event.
	 */
	protected StoreDataStructure data;
	/**
	 * Shared with every other reader and editor built on the same structure.
	 */
	protected DataAPITransactions store;
	private Object req;
	
	/**
	 * The store is read from the structure once, here.
	 */
	public StoreDataReader(StoreDataStructure data, Object owner) {
		this.data = data;
		this.req = owner;
		store = data.store;
	}

	public DataStructure getDataStructure() {
		return data;
	}

	public String getDescription() {
		return store.getDescription();
	}

	/**
	 * This always throws IllegalStateException, because the store is shared by all users of a
	 * source and DataSourcesManager closes it itself when the last user unregisters.
	 */
	public void close() {
		throw new IllegalStateException("Cannot close store this way, use administration conection");
	}

	/**
	 * Lists and values come straight from the store's call. No copy is made here, so what they
	 * hold is whatever the store returns.
	 */
	public List getClassList() {
		return store.getClassList();
	}

	public String getClassName(Object theClass) {
		return store.getClassName(theClass);
	}

	public String getClassURI(Object theClass) {
		return store.getClassURI(theClass);
	}

	public boolean isClassValid(Object theClass) {
		return store.isClassValid(theClass);
	}

	public List getClassAttributes(Object theClass) {
		return store.getClassAttributes(theClass);
	}

	public List getClassAssociations(Object theClass) {
		return store.getClassAssociations(theClass);
	}

	public String getAttributeName(Object attribute) {
		return store.getAttributeName(attribute);
	}

	public String getAttributeURI(Object attribute) {
		return store.getAttributeURI(attribute);
	}

	public Object getAttributeType(Object attribute) {
		return store.getAttributeType(attribute);
	}

	public String getAssociationName(Object association) {
		return store.getAssociationName(association);
	}

	public String getAssociationURI(Object association) {
		return store.getAssociationURI(association);
	}

	public Object getAssociationInverse(Object association) {
		return store.getAssociationInverse(association);
	}

	public Object getAssociationTargetClass(Object association) {
		return store.getAssociationTargetClass(association);
	}

	public List getInstances(Object theClass) {
		return store.getInstances(theClass);
	}

	public String getInstanceURI(Object inst) {
		return store.getInstanceURI(inst);
	}

	public String getInstanceLocalID(Object inst) {
		return store.getInstanceLocalID(inst);
	}

	public List getLinkList(Object inst, Object assoc) {
		return store.getLinkList(inst, assoc);
	}

	public List getLinkedInstanceList(Object inst, Object assoc) {
		return store.getLinkedInstanceList(inst, assoc);
	}

	public Object getFirstLink(Object instance, Object assoc) {
		return store.getFirstLink(instance, assoc);
	}

	public Object getLinkSource(Object link) {
		return store.getLinkSource(link);
	}

	public Object getLinkTarget(Object link) {
		return store.getLinkTarget(link);
	}

	public Object getLinkAssoc(Object link) {
		return store.getLinkAssoc(link);
	}

	public Object getAttributeValue(Object inst, Object attribute) {
		return store.getAttributeValue(inst, attribute);
	}

	public Object getInstanceClass(Object inst) {
		return store.getInstanceClass(inst);
	}

	public boolean isInstanceOf(Object inst, Object theClass) {
		return store.isInstanceOf(inst, theClass);
	}

	public boolean isInstanceValid(Object inst) {
		return store.isInstanceValid(inst);
	}

	public boolean isAssociationValid(Object association) {
		return store.isAssociationValid(association);
	}

	/**
	 * Lookups by name or URI are answered entirely by the store, including what comes back for a
	 * name or URI it does not know.
	 */
	public Object findClass(String className) {
		return store.findClass(className);
	}

	public Object getInstanceFromURI(String uri) {
		return store.getInstanceFromURI(uri);
	}

	public Object getAssociationFromURI(Object theClass, String uri) {
		return store.getAssociationFromURI(theClass, uri);
	}

}
