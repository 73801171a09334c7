/*
 * Collects what one edit added, removed or changed among sheets and sources, and answers whether
 * anything changed.
 */
package lv.lu.mii.repositoryBrowser.rb2.document;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;

public class RB2DocumentChangeEvent implements DataChangeEvent
{
	private RB2Document doc;

	public List addedSheets, removedSheets, changedSheets;
	public List addedSources, removedSources;

	public RB2DocumentChangeEvent(RB2Document source)
	{
		this.doc = source;
		
		this.addedSheets = new OrderedSet();
		this.removedSheets = new OrderedSet();
		this.changedSheets = new OrderedSet();
		
		this.addedSources = new ArrayList();
		this.removedSources = new ArrayList();
	}

	public DataStructure getSource()
	{
		return this.doc;
	}

	/**
	 * For example, an edit that only called addDataSourceCSV leaves addedSources with one entry,
	 * so dataSourcesChanged and this method are true while sheetsChanged is false.
	 */
	public boolean hasChanges()
	{
		return this.sheetsChanged() || this.dataSourcesChanged();
	}

	public boolean sheetsChanged()
	{
		return !this.addedSheets.isEmpty() || !this.removedSheets.isEmpty() || !this.changedSheets.isEmpty();
	}

	public boolean dataSourcesChanged()
	{
		return !this.addedSources.isEmpty() || !this.removedSources.isEmpty();
	}

	/**
	 * Answers false in every case, and no list in this event records views.
	 */
	public boolean viewsChanged()
	{
		return false;
	}
}
