/*
 * Gives read access to a document through the DocumentData that the document owns, and the
 * requester argument is not kept. The list getters return the document's live lists rather than
 * copies, so an editor sharing the same data sees and changes the same objects. The view getters
 * cast to the subclass they need, so passing a StoredViewData to getLinkedViewAssociation throws
 * ClassCastException.
 */
package lv.lu.mii.repositoryBrowser.rb2.document;

import java.util.List;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;

public class RB2DocumentReader implements DataReader
{
	private RB2Document doc;

	/**
	 * Package-private so the editor subclass changes this same object.
	 */
	DocumentData data;

	public RB2DocumentReader(RB2Document doc, Object reader)
	{
		this.doc = doc;
		this.data = this.doc.data;
	}

	public DataStructure getDataStructure()
	{
		return this.doc;
	}
	
	public List getSheets()
	{
		return this.data.sheets;
	}

	public List getTables()
	{
		return this.data.tables;
	}

	public int getSourceType(SourceData source)
	{
		return source.type;
	}

	public String getSourceURL(SourceData source)
	{
		return source.URL;
	}

	public String getSourceOtherURL(SourceData source)
	{
		return source.additionalURL;
	}

	public List getStores()
	{
		return this.data.sources;
	}

	public int getViewType(ViewData view)
	{
		return view.type;
	}

	public SourceData getStoredViewSource(ViewData view)
	{
		return ((StoredViewData)view).source;
	}

	public String getStoredViewClass(ViewData view)
	{
		return ((StoredViewData)view).classURI;
	}
	
	public ViewData getDerivedViewSource(ViewData view)
	{
		return ((DerivedViewData)view).mainSource;
	}

	public String getLinkedViewAssociation(ViewData view)
	{
		return ((LinkedViewData)view).associationId;
	}

	public String getLinkedViewInstance(ViewData view)
	{
		return ((LinkedViewData)view).instanceId;
	}
}
