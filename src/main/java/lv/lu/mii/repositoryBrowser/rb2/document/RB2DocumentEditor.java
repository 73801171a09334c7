/*
 * Extends the reader, so it works on the same DocumentData and keeps all the getters, and it
 * records each change in the event passed to its constructor. The sheet setters first check that
 * the sheet belongs to the document. Table add and delete keep the sheet's list, the document's
 * list and ownerSheet in step. Each data-source adder sets the type and file paths, then appends
 * the source to both the document and addedSources. The view methods create a new view on every
 * call and add it to the document's views, but record nothing in the event.
 */
package lv.lu.mii.repositoryBrowser.rb2.document;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;

public class RB2DocumentEditor extends RB2DocumentReader implements DataEditor
{
	private RB2DocumentChangeEvent changes;

	public RB2DocumentEditor(RB2Document doc, Object editor, RB2DocumentChangeEvent changes)
	{
		super(doc, editor);
		this.changes = changes;
	}

	/**
	 * The new sheet keeps SheetData's defaults: name and varName are unnamed, and the grid is 80
	 * by 20.
	 */
	public SheetData addSheet()
	{
		SheetData newSheet = new SheetData();
		this.data.sheets.add(newSheet);
		this.changes.addedSheets.add(newSheet);
		
		return newSheet;
	}
	
	public void setSheetGrid(SheetData sheet, int gridX, int gridY)
	{
		// Checked before any write, so a sheet from outside the document leaves both the data and
		// the event untouched.
		if (!this.data.sheets.contains(sheet))
			throw new IllegalArgumentException("Sheet not in doc"); //$NON-NLS-1$
		sheet.gridX = gridX;
		sheet.gridY = gridY;
		this.changes.changedSheets.add(sheet);
	}

	public void setSheetNames(SheetData sheet, String textName, String varName)
	{
		if (!this.data.sheets.contains(sheet))
			throw new IllegalArgumentException("Sheet not in doc"); //$NON-NLS-1$
		sheet.name = textName;
		sheet.varName = varName;
		this.changes.changedSheets.add(sheet);
	}
	
	// add/remove tables in a sheet
	
	public void addTable(SheetData sheet, TableData table)
	{
		sheet.tables.add(table);
		this.data.tables.add(table);
		// deleteTable relies on this back-link to find the sheet.
		table.ownerSheet = sheet;
		this.changes.changedSheets.add(sheet);
	}

	public void deleteTable(TableData table)
	{
		// A table that was never added has a null ownerSheet, so the next line throws
		// NullPointerException.
		SheetData sheet = table.ownerSheet;
		sheet.tables.remove(table);
		this.data.tables.remove(table);
		table.ownerSheet = null;
		this.changes.changedSheets.add(sheet);
	}

	/**
	 * Only URL is set, so additionalURL stays null.
	 */
	public SourceData addDataSourceMIIRep(String file)
	{
		SourceData source = new SourceData();
		source.type = SourceData.TYPE_MIIREP;
		source.URL = file;
		this.data.sources.add(source);
		this.changes.addedSources.add(source);
		return source;
	}

	public SourceData addDataSourceGralab(String gralabTGFile, String gralabJARFile)
	{
		SourceData source = new SourceData();
		source.type = SourceData.TYPE_GRALAB;
		source.URL = gralabTGFile;
		source.additionalURL = gralabJARFile;
		this.data.sources.add(source);
		this.changes.addedSources.add(source);
		return source;
	}

	public SourceData addDataSourceEMF(String modelFile, String dataFile)
	{
		SourceData source = new SourceData();
		source.type = SourceData.TYPE_EMF;
		source.URL = modelFile;
		source.additionalURL = dataFile;
		this.data.sources.add(source);
		this.changes.addedSources.add(source);
		return source;
	}
	
	public SourceData addDataSourceCSV(String csvFile)
	{
		SourceData source = new SourceData();
		source.type = SourceData.TYPE_CSV;
		source.URL = csvFile;
		this.data.sources.add(source);
		this.changes.addedSources.add(source);
		return source;
	}

	public ViewData getStoredView(SourceData storeId, String classId)
	{
		StoredViewData data = new StoredViewData();
		data.type = ViewData.TYPE_STORED_VIEW;
		data.classURI = classId;
		data.source = storeId;
		this.data.views.add(data);
		return data;
	}

	public ViewData getLinkedView(ViewData view, String instanceId, String associationId)
	{
		LinkedViewData data = new LinkedViewData();
		data.type = ViewData.TYPE_LINKED_SUBVIEW;
		data.mainSource = view;
		data.instanceId = instanceId;
		data.associationId = associationId;
		this.data.views.add(data);
		return data;
	}
}
