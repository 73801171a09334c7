package lv.lu.mii.lx.repository;

/**
 * Common part of the Lx model repositories: the session counter. Variables set in an older
 * session read as null.
 */
public abstract class BaseLxModelRepository<OBJECT,CLASS,ASSOCIATION> {

	protected long currSessionID = 0;

	public long getCurrSessionID() {
		return currSessionID;
	}
}
