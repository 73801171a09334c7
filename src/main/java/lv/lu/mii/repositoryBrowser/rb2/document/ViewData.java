package lv.lu.mii.repositoryBrowser.rb2.document;

/**
 * View base class.
 * View defines a part of the tree contained in a data source, which affect the visualization.
 * For example: whole tree, part of the tree derived as successors of an instance, all individuals of a certain type.
 */
public class ViewData
{
	/**
	 * Holds one of the TYPE constants; the reader's casts depend on it matching the subclass.
	 */
	int type;

	public static final int TYPE_STORED_VIEW = 0;
	public static final int TYPE_LINKED_SUBVIEW = 1;
}
