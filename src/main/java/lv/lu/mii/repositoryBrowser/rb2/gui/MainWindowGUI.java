/*
 * Qt main window from a Ui_MainWindow form, holding named sheets as tabs and a tree inside the
 * form's tree container.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

import com.trolltech.qt.gui.QMainWindow;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class MainWindowGUI extends QMainWindow
{
	public MainWindowGUI()
	{
		widgets.setupUi(this);
		// Removes whatever tab sits at index 0 after setup, before callers add sheets.
		widgets.sheets.removeTab(0);
	}

	public void addSheet(QWidget sheet, String name)
	{
		widgets.sheets.addTab(sheet, name);
	}
	
	public void setDataTree(QWidget tree)
	{
		QVBoxLayout layout = new QVBoxLayout(widgets.treeContainer);
		layout.setContentsMargins(0, 0, 0, 0);
		layout.addWidget(tree);		
	}
	
	public Ui_MainWindow widgets = new Ui_MainWindow();
}
