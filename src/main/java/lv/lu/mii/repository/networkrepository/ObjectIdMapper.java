package lv.lu.mii.repository.networkrepository;

/**
 * Maps ids that travel over a connection to the objects they stand for, and back.
 */
public abstract class ObjectIdMapper {

	/**
	 * The id that stands for no object (null).
	 */
	protected Long nullId = new Long(0);

	public abstract Long getId(Object obj);

	public abstract Object getObject(Long id);
}
