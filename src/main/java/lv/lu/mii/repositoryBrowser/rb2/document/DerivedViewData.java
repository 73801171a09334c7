package lv.lu.mii.repositoryBrowser.rb2.document;

/**
 * View derived from another view
 */
public class DerivedViewData extends ViewData
{
	/**
	 * Bigger view from which this one is a sub-view of
	 */
	public ViewData mainSource;
}
