/*
 * Abstract Swing tree node that makes clone public and has each subclass supply its own JMenu.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

import javax.swing.JMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class MyTreeNode extends DefaultMutableTreeNode
{
	public Object clone()
	{
		return super.clone();
	}
	
	public abstract JMenu getMenu();
}
