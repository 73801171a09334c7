/*
 * Write access to a store during an edit of a StoreDataStructure. It extends the reader so that
 * reads still work, and it forwards capability queries, reload, save and stored queries to the
 * store unchanged. Each mutating call first marks the structure's current change event as changed
 * and then delegates. Because the flag is set before the store call, a call that throws or returns
 * false still reports a change.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.dataconnection;

import java.io.IOException;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class StoreDataEditor extends StoreDataReader implements DataEditor, DataAPITransactions {

	public StoreDataEditor(StoreDataStructure data, Object owner) {
		super(data, owner);
	}

	public boolean canWrite() {
		return store.canWrite(); 
	}

	public boolean canChangeClasses() {
		return store.canChangeClasses(); 
	}

	public boolean canChangeAssociations() {
		return store.canChangeAssociations(); 
	}

	public boolean canChangeAttributes() {
		return store.canChangeAttributes(); 
	}

	/**
	 * reload and save leave the change flag alone, unlike the instance, attribute and link calls
	 * below.
	 */
	public void reload() throws IOException {
		store.reload();
	}

	public void save() throws IOException {
		store.save();
	}

	public void executeStoredQuery(String className, String functionName) {
		store.executeStoredQuery(className, functionName);
	}

	public Object newInstance(Object classId) {
		data.getChanges().changes = true;
		return store.newInstance(classId);
	}

	public boolean deleteInstance(Object inst) {
		data.getChanges().changes = true;
		return store.deleteInstance(inst);
	}

	public void setAttributeValue(Object inst, Object atrId, Object value) {
		data.getChanges().changes = true;
		store.setAttributeValue(inst, atrId, value);
	}

	public Object newLink(Object source, Object assocId, Object target) {
		data.getChanges().changes = true;
		return store.newLink(source, assocId, target);
	}

	public boolean removeLink(Object linkId) {
		data.getChanges().changes = true;
		return store.removeLink(linkId);
	}

	public Object setLinkTarget(Object linkId, Object target) {
		data.getChanges().changes = true;
		return store.setLinkTarget(linkId, target);
	}

	public Object setAssocValue(Object source, Object assocId, Object target) {
		data.getChanges().changes = true;
		return store.setAssocValue(source, assocId, target);
	}

}
