/*
 * Adds a lifecycle to a writable store: reload discards memory and reads the source again, save
 * writes it back, and close releases the loaded content.
 */
package lv.lu.mii.repositoryBrowser.common.datamodel;

import java.io.IOException;

/**
 * Model storage with load/save/close transactions
 *
 */
public interface DataAPITransactions extends DataAPI {
	
	void close();
	
	void reload() throws IOException;
	
	void save() throws IOException;
	
	void executeStoredQuery(String file, String function);
}
