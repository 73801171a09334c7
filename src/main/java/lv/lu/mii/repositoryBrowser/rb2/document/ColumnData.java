package lv.lu.mii.repositoryBrowser.rb2.document;

/**
 * Contains data for a single column.
 */
public class ColumnData
{
	/**
	 * Table column title
	 */
	public String title;

	/**
	 * Table column width
	 */
	public int width;

	/**
	 * Data for an attribute/class view - the attribute
	 */
	public Object attribute;

	/**
	 * Data for an association view - the association to some other instance
	 */
	public Object association;

	/**
	 * Data for an association view - if a table exists which represents the instances of the other association end, then this variable contains the contents of the sub-table.
	 */
	public TableData expandedContents;
}
