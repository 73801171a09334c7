/*
 * Holds the application's main working objects (document, sources, views and tree) in one
 * WorkersData object, and plugs into the DataStructureCarcas framework. Readers, editors and
 * change events created here all refer back to this instance and its shared data object.
 */
package lv.lu.mii.repositoryBrowser.rb2.workers;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructureCarcas;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.DataTreeWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

public class RB2Workers extends DataStructureCarcas
{
	/**
	 * Package-private, so readers, editors and events in this package read and write the same
	 * object directly.
	 */
	WorkersData data=new WorkersData();

	public DataSourcesWorker getStorage()
	{
		return data.sources;
	}

	public DataViewsWorker getViews()
	{
		return data.views;
	}

	public RB2Document getDocument()
	{
		return data.document;
	}

	public DataTreeWorker getTree()
	{
		return data.tree;
	}

	@Override
	protected DataReader createReader(Object requester)
	{
		return new RB2WorkersReader(this,requester);
	}

	@Override
	protected void finalizeReader(DataReader reader)
	{
	}

	/**
	 * Casts the event to RB2WorkersChangeEvent, so it expects events made by createEvent; any
	 * other type throws ClassCastException.
	 */
	@Override
	protected DataEditor createEditor(DataChangeEvent event, Object editor)
	{
		return new RB2WorkersEditor(this,editor,(RB2WorkersChangeEvent)event);
	}

	@Override
	protected void finalizeEditor(DataEditor editor)
	{
	}

	/**
	 * The event captures the current field values at creation, so it must be created before edits
	 * to detect them.
	 */
	@Override
	protected DataChangeEvent createEvent()
	{
		return new RB2WorkersChangeEvent(this);
	}

	@Override
	protected void finalizeEvent(DataChangeEvent event)
	{
	}
}
