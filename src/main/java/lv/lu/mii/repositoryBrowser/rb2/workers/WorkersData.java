package lv.lu.mii.repositoryBrowser.rb2.workers;

import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.DataTreeWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

/**
 * A plain holder for four references. The copy constructor copies only the references, not the
 * objects, which is enough for identity comparisons.
 */
public class WorkersData
{
	public RB2Document document;
	public DataSourcesWorker sources;
	public DataViewsWorker views;
	public DataTreeWorker tree;

	/**
	 * Every field starts as null until an editor sets it.
	 */
	public WorkersData()
	{
		document=null;
		sources=null;
		views=null;
		tree=null;
	}

	public WorkersData(WorkersData source)
	{
		document=source.document;
		sources=source.sources;
		views=source.views;
		tree=source.tree;
	}
}
