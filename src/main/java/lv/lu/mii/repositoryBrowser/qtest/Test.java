/*
 * Opens a Qt Jambi main window built from the generated Ui_MainWindow, puts a QTreeWidget into its
 * tree container and fills it with 30 identical rows, each holding one identical child; main
 * starts the Qt application, shows the window and runs the event loop until it ends.
 */
package lv.lu.mii.repositoryBrowser.qtest;

import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QMainWindow;
import com.trolltech.qt.gui.QTreeWidget;
import com.trolltech.qt.gui.QTreeWidgetItem;
import com.trolltech.qt.gui.QVBoxLayout;

import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.repositoryBrowser.rb2.gui.Ui_MainWindow;

public class Test extends QMainWindow 
{

  public Test() 
  {
        Ui_MainWindow windowContents = new Ui_MainWindow();
        windowContents.setupUi(this);
        // The generated window has no tree, so one is laid into its tree container.
        QTreeWidget tree = new QTreeWidget(windowContents.treeContainer);
        new QVBoxLayout(windowContents.treeContainer).addWidget(tree);
        // Every item is built from this one list, so each row and each child shows "Name" in
        // column 0 and "12" in column 1.
        List<String> data=new ArrayList<String>();
        data.add("Name");
        data.add("12");
        for(int a=0; a<30; a++)
        {        	
            QTreeWidgetItem item=new QTreeWidgetItem(data);      
            item.addChild(new QTreeWidgetItem(data));
            tree.addTopLevelItem(item);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static final void main(String[] args) 
    {
        QApplication.initialize(args);
        Test t = new Test();
        t.setWindowTitle("Test window");
        t.show();                
        QApplication.exec();                
     }
}
