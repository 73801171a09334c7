/*
 * Builds the data tree form on a given widget: a row holding a label and a line edit sits above a
 * tree widget, stacked in a vertical layout inside a grid layout, all with zero margins. setupUi
 * must run before retranslateUi, which sets translated text on the label, line edit and tree that
 * setupUi creates. Each child gets an object name, which Qt's connectSlotsByName matches against
 * slot names.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QLabel;
import com.trolltech.qt.gui.QLineEdit;
import com.trolltech.qt.gui.QTreeWidget;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class Ui_DataTree
{
    public QGridLayout gridLayout;
	public QTreeWidget treeWidget;
	public QLineEdit treeFilter;
	public QLabel label;
	public QVBoxLayout vboxLayout;
	public QHBoxLayout hboxLayout;

	
	public void setupUi(QWidget DataTree)
	{
	    DataTree.setObjectName("DataTree");
	    // Starts at 284 by 337 pixels, enlarged in either dimension where the minimum size hint is
	    // larger.
	    DataTree.resize(new QSize(284, 337).expandedTo(DataTree.minimumSizeHint()));
	    gridLayout = new QGridLayout(DataTree);
	    gridLayout.setObjectName("gridLayout");
	    gridLayout.setContentsMargins(0, 0, 0, 0);
	    vboxLayout = new QVBoxLayout();
	    vboxLayout.setObjectName("vboxLayout");
	    vboxLayout.setContentsMargins(0, 0, 0, 0);
	    hboxLayout = new QHBoxLayout();
	    hboxLayout.setObjectName("hboxLayout");
	    hboxLayout.setContentsMargins(0, 0, 0, 0);
	    
	    label = new QLabel(DataTree);
	    label.setObjectName("label");
	    
	    hboxLayout.addWidget(label);
	    
	    treeFilter = new QLineEdit(DataTree);
	    treeFilter.setObjectName("treeFilter");
	    // StrongFocus takes focus by tab and click; the tree's WheelFocus also takes it by mouse
	    // wheel.
	    treeFilter.setFocusPolicy(Qt.FocusPolicy.StrongFocus);
	    
	    hboxLayout.addWidget(treeFilter);
	    
	    vboxLayout.addLayout(hboxLayout);
		
	    treeWidget = new QTreeWidget(DataTree);
	    treeWidget.setObjectName("treeWidget");
	    treeWidget.setFocusPolicy(Qt.FocusPolicy.WheelFocus);
	    
	    vboxLayout.addWidget(treeWidget);
	    
	    gridLayout.addLayout(vboxLayout, 0, 0, 1, 1);

	    retranslateUi(DataTree);

	    DataTree.connectSlotsByName();
	} // setupUi

	void retranslateUi(QWidget DataTree)
	{
	    DataTree.setWindowTitle(QCoreApplication.translate("DataTree", "Form"));
	    label.setText(QCoreApplication.translate("DataTree", "Filter:"));
	    // The yellow background style also goes through translate, under the same context as the
	    // texts.
	    treeFilter.setStyleSheet(QCoreApplication.translate("DataTree", "background: yellow"));
	    treeWidget.headerItem().setText(0, QCoreApplication.translate("DataTree", ""));
	    treeWidget.headerItem().setText(1, QCoreApplication.translate("DataTree", "Items"));
	} // retranslateUi

}
