package lv.lu.mii.repository.networkrepository.slave.clientobjects;

/**
 * A client-side object known only by its id.
 */
public class LongObject {

	private long id;

	public LongObject(Long id) {
		this.id = id.longValue();
	}

	public long longValue() {
		return id;
	}

	public String toString() {
		return String.valueOf(id);
	}
}
