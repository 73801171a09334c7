package lv.lu.mii.repositoryBrowser.rb2.document;

/**
 * View on top of a specific data store - the root view == all elements in the data store.
 */
public class StoredViewData extends ViewData
{
	/**
	 * Data store to use.
	 */
	SourceData source;
	/**
	 * Class in the data store, whose objects are shown in the main table (e.g. Generator)
	 */
	String classURI;
}
