/*
 * Read access to the workers' current references. It holds the same WorkersData object as
 * RB2Workers rather than a copy, so its getters return whatever an editor has last set.
 */
package lv.lu.mii.repositoryBrowser.rb2.workers;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.DataTreeWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

public class RB2WorkersReader implements DataReader
{
	private RB2Workers doc;
	WorkersData data;

	public RB2WorkersReader(RB2Workers doc, Object reader)
	{
		this.doc=doc;
		this.data=doc.data;
	}

	public DataStructure getDataStructure()
	{
		return doc;
	}

	public RB2Document getDocument()
	{
		return data.document;
	}

	public DataViewsWorker getViewsWorker()
	{
		return data.views;
	}

	public DataSourcesWorker getSourcesWorker()
	{
		return data.sources;
	}

	public DataTreeWorker getTreeWorker()
	{
		return data.tree;
	}
}
