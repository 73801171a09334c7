/*
 * A change event that snapshots the workers' four references when it is created and later compares
 * them by identity with the current ones.
 */
package lv.lu.mii.repositoryBrowser.rb2.workers;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

public class RB2WorkersChangeEvent implements DataChangeEvent
{
	private RB2Workers data;
	private WorkersData oldData;

	public RB2WorkersChangeEvent(RB2Workers source)
	{
		this.data=source;
		oldData=new WorkersData(data.data);
	}

	/**
	 * Compares only the document, views and sources references; replacing just the tree returns
	 * false, as does swapping in an object equal to but distinct from the old one.
	 */
	public boolean hasChanges()
	{
		return data.data.document!=oldData.document || data.data.views!=oldData.views || data.data.sources!=oldData.sources;
	}

	public RB2Document getOldDocument()
	{
		return oldData.document;
	}

	public DataViewsWorker getOldViewsWorker()
	{
		return oldData.views;
	}

	public DataSourcesWorker getOldSourcesWorker()
	{
		return oldData.sources;
	}

	public DataStructure getSource()
	{
		return data;
	}
}
