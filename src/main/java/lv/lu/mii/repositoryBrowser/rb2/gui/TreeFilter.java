/*
 * Predicate telling whether a given data object passes a tree filter.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

public interface TreeFilter
{
	public boolean pass(Object data);
}
