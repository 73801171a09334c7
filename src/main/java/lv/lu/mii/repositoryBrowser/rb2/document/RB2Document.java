/*
 * Owns one DocumentData and supplies the reader, editor and change-event objects that the
 * inherited edit and read calls ask for; the finalize hooks do nothing. Every reader and editor
 * points at this same data object. The constructor gives its four lists empty ArrayLists, so
 * readers and editors can add to them without null checks.
 */
package lv.lu.mii.repositoryBrowser.rb2.document;

import java.util.ArrayList;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructureCarcas;

public class RB2Document extends DataStructureCarcas
{
	DocumentData data = new DocumentData();
	
	public RB2Document()
	{
		this.data.sheets = new ArrayList();
		this.data.tables = new ArrayList();
		this.data.sources = new ArrayList();
		this.data.views = new ArrayList();
	}

	@Override
	protected DataReader createReader(Object requester)
	{
		return new RB2DocumentReader(this, requester);
	}

	@Override
	protected void finalizeReader(DataReader reader)
	{
	}

	@Override
	protected DataEditor createEditor(DataChangeEvent event, Object editor)
	{
		// The cast expects an event made by createEvent below.
		return new RB2DocumentEditor(this, editor, (RB2DocumentChangeEvent)event);
	}

	@Override
	protected void finalizeEditor(DataEditor editor)
	{
	}

	@Override
	protected DataChangeEvent createEvent()
	{
		return new RB2DocumentChangeEvent(this);
	}

	@Override
	protected void finalizeEvent(DataChangeEvent event)
	{
	}
}
