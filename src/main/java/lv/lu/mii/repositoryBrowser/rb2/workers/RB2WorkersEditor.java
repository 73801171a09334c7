/*
 * A reader that can also replace the workers' references. Each setter writes straight into the
 * shared WorkersData, so the change is visible at once to every reader and to any change event
 * comparing against its snapshot.
 */
package lv.lu.mii.repositoryBrowser.rb2.workers;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.DataTreeWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;

public class RB2WorkersEditor extends RB2WorkersReader implements DataEditor
{
	private RB2WorkersChangeEvent changes;

	public RB2WorkersEditor(RB2Workers doc, Object editor, RB2WorkersChangeEvent changes)
	{
		super(doc, editor);
		this.changes=changes;
	}

	public void setDocument(RB2Document doc)
	{
		data.document=doc;
	}

	public void setSources(DataSourcesWorker sources)
	{
		data.sources=sources;
	}

	public void setViews(DataViewsWorker views)
	{
		data.views=views;
	}

	public void setTree(DataTreeWorker tree)
	{
		data.tree=tree;
	}
}
