package lv.lu.mii.repositoryBrowser.rb2.document;

import java.util.Collections;
import java.util.List;

import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;

/**
 * Fields are package-private, so changes go through RB2DocumentEditor, which records them.
 */
public class SheetData
{
	/**
	 * Human-readable name (usually for display in the tab name)
	 */
	String name;
	/**
	 * Reference name (used in formula programming language)
	 */
	String varName;

	/**
	 * Set of all tables contained in the sheet
	 */
	List tables = new OrderedSet();

	/**
	 * Horizontal grid step of the sheet.
	 */
	int gridX = 80;
	/**
	 * Vertical grid step of the sheet.
	 */
	int gridY = 20;

	public SheetData()
	{
		this.name = "unnamed"; //$NON-NLS-1$
		this.varName = "unnamed"; //$NON-NLS-1$
	}

	public String getName()
	{
		return this.name;
	}

	public String getVarName()
	{
		return this.varName;
	}

	public List getTables()
	{
		// Read-only view; tables are changed with addTable and deleteTable.
		return Collections.unmodifiableList(this.tables);
	}
	
	public int getGridX()
	{
		return this.gridX;
	}

	public int getGridY()
	{
		return this.gridY;
	}
}
