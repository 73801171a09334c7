package lv.lu.mii.repositoryBrowser.rb2.document;

import java.util.ArrayList;
import java.util.List;

/**
 * A table is displayed in a sheet. Contains data for a table.
 */
public class TableData
{
	/**
	 * Human-readable name (usually for display on top of the table), e.g. "Generators".
	 */
	public String name;
	/**
	 * Reference name (used in formula programming language), e.g. "generators".
	 */
	public String varName;

	/**
	 * Position of the table in the sheet - X of the column
	 */
	public int gridX;
	/**
	 * Position of the table in the sheet - Y of the row
	 */
	public int gridY;
	/**
	 * Size of the table - width in number of columns
	 */
	public int gridW;
	/**
	 * Size of the table - height in rows
	 */
	public int gridH;

	/**
	 * Reference to the owner sheet which contains all tables
	 */
	public SheetData ownerSheet;

	/**
	 * Contains settings for this view - which source and queries to use.
	 */
	public ViewData view;

	/**
	 * The columns to be displayed in the table.
	 */
	public List columns = new ArrayList();
	
	/**
	 * Column to order by
	 */
	public ColumnData orderByCol;
	/**
	 * Order mode
	 */
	public int orderMode;

	/**
	 * If table scrolled down or horizontally to see all the rows/columns.
	 */
	public boolean showScrollbar;
}
