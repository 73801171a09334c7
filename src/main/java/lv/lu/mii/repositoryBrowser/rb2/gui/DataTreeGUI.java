/*
 * Qt widget that builds its filter field and tree from a Ui_DataTree form on construction.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

import com.trolltech.qt.gui.QWidget;

public class DataTreeGUI extends QWidget
{
	public DataTreeGUI()
	{
		widgets.setupUi(this);
	}
		
	
	public Ui_DataTree widgets = new Ui_DataTree();
}
