package lv.lu.mii.repositoryBrowser.rb2.document;

import java.util.List;

/**
 * Contains main data for a document.
 */
public class DocumentData
{
	/**
	 * List of SheetData for all sheets in the document.
	 */
	public List sheets;
	/**
	 * List of TableData for all tables used in the document.
	 */
	public List tables;

	/**
	 * The currently active sheet.
	 */
	public SheetData activeSheet;
	/**
	 * The currently active table.
	 */
	public TableData activeTable;
	/**
	 * The currently active column.
	 */
	public ColumnData activeColumn;
	/**
	 * The currently active index in a table.
	 * The type of the object depends on the table/column view type.
	 */
	public Object activeInstance;
	
	/**
	 * List of SourceData for all data sources used in the document.
	 */
	public List sources;
	/**
	 * List of ViewData for all views used in the document.
	 */
	public List views;
}
