/*
 * Builds the main window's widget tree, actions and menus onto a QMainWindow that the caller
 * supplies, then sets all visible texts. setupUi creates every object, arranges a horizontal
 * splitter with a button row and an empty container on the left and a tab widget on the right,
 * fills the menus, and ends by calling retranslateUi and connectSlotsByName. retranslateUi only
 * sets texts on objects setupUi created, so it must run after setupUi. The public fields stay null
 * until setupUi runs and afterwards give callers direct access to each widget and action.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.core.QRect;
import com.trolltech.qt.core.QSize;
import com.trolltech.qt.core.Qt;
import com.trolltech.qt.gui.QAction;
import com.trolltech.qt.gui.QGridLayout;
import com.trolltech.qt.gui.QHBoxLayout;
import com.trolltech.qt.gui.QIcon;
import com.trolltech.qt.gui.QMainWindow;
import com.trolltech.qt.gui.QMenu;
import com.trolltech.qt.gui.QMenuBar;
import com.trolltech.qt.gui.QPixmap;
import com.trolltech.qt.gui.QPushButton;
import com.trolltech.qt.gui.QSizePolicy;
import com.trolltech.qt.gui.QSpacerItem;
import com.trolltech.qt.gui.QSplitter;
import com.trolltech.qt.gui.QStatusBar;
import com.trolltech.qt.gui.QTabWidget;
import com.trolltech.qt.gui.QVBoxLayout;
import com.trolltech.qt.gui.QWidget;

public class Ui_MainWindow
{
    /**
     * Actions are parented to the main window, and the same QAction object can appear in a menu
     * and be triggered from code; their texts are assigned in retranslateUi.
     */
    public QAction actionOpen;
    public QAction actionSave;
    public QAction actionSave_as;
    public QAction actionNew;
    public QAction actionExit;
    public QAction actionRecent;
    public QAction actionSave_to_CSV;
    public QAction actionAbout;
    public QAction actionAdd_source;
    public QWidget centralwidget;
    public QGridLayout gridLayout;
    public QSplitter splitter;
    public QWidget widget;
    public QVBoxLayout vboxLayout;
    public QHBoxLayout hboxLayout;
    public QSpacerItem spacerItem;
    public QPushButton addSourceButton;
    public QWidget treeContainer;
    public QTabWidget sheets;
    public QWidget tab0;
    public QMenuBar menubar;
    public QMenu menuFile;
    public QMenu menuTools;
    public QMenu menuHelp;
    public QMenu menuEdit;
    public QStatusBar statusbar;

    public Ui_MainWindow() { super(); }

    /**
     * Construction order matters: widgets are created before the layouts and menus that hold them,
     * and retranslateUi is called last because it dereferences nearly every field set here.
     */
    public void setupUi(QMainWindow MainWindow)
    {
        MainWindow.setObjectName("MainWindow");
        // expandedTo keeps the larger value in each dimension, so with a minimum size hint of
        // 700x300 the window is resized to 700x534.
        MainWindow.resize(new QSize(661, 534).expandedTo(MainWindow.minimumSizeHint()));
        actionOpen = new QAction(MainWindow);
        actionOpen.setObjectName("actionOpen");
        actionOpen.setIcon(new QIcon(new QPixmap("classpath:src/com/trolltech/images/open.png")));
        actionSave = new QAction(MainWindow);
        actionSave.setObjectName("actionSave");
        actionSave.setIcon(new QIcon(new QPixmap("classpath:src/com/trolltech/images/save.png")));
        actionSave_as = new QAction(MainWindow);
        actionSave_as.setObjectName("actionSave_as");
        actionNew = new QAction(MainWindow);
        actionNew.setObjectName("actionNew");
        actionNew.setIcon(new QIcon(new QPixmap("classpath:src/com/trolltech/images/new.png")));
        actionExit = new QAction(MainWindow);
        actionExit.setObjectName("actionExit");
        actionRecent = new QAction(MainWindow);
        actionRecent.setObjectName("actionRecent");
        actionSave_to_CSV = new QAction(MainWindow);
        actionSave_to_CSV.setObjectName("actionSave_to_CSV");
        actionAbout = new QAction(MainWindow);
        actionAbout.setObjectName("actionAbout");
        actionAdd_source = new QAction(MainWindow);
        actionAdd_source.setObjectName("actionAdd_source");
        centralwidget = new QWidget(MainWindow);
        centralwidget.setObjectName("centralwidget");
        gridLayout = new QGridLayout(centralwidget);
        gridLayout.setObjectName("gridLayout");
        splitter = new QSplitter(centralwidget);
        splitter.setObjectName("splitter");
        splitter.setOrientation(Qt.Orientation.Horizontal);
        widget = new QWidget(splitter);
        widget.setObjectName("widget");
        vboxLayout = new QVBoxLayout(widget);
        vboxLayout.setObjectName("vboxLayout");
        // Zero margins let the left pane's contents reach the edges of its splitter section.
        vboxLayout.setContentsMargins(0, 0, 0, 0);
        // Created without a parent; it becomes part of the widget's layout only when
        // vboxLayout.addLayout is called below.
        hboxLayout = new QHBoxLayout();
        hboxLayout.setObjectName("hboxLayout");
        hboxLayout.setContentsMargins(0, 0, 0, 0);
        // The expanding horizontal spacer takes up the free width, so the add-source button sits
        // at the right end of the row.
        spacerItem = new QSpacerItem(40, 20, QSizePolicy.Policy.Expanding, QSizePolicy.Policy.Minimum);

        hboxLayout.addItem(spacerItem);

        addSourceButton = new QPushButton(widget);
        addSourceButton.setObjectName("addSourceButton");
        // StrongFocus lets the button take keyboard focus both by Tab and by mouse click.
        addSourceButton.setFocusPolicy(Qt.FocusPolicy.StrongFocus);

        hboxLayout.addWidget(addSourceButton);


        vboxLayout.addLayout(hboxLayout);

        // Placed below the button row; setupUi gives it no children or layout of its own.
        treeContainer = new QWidget(widget);
        treeContainer.setObjectName("treeContainer");

        vboxLayout.addWidget(treeContainer);

        splitter.addWidget(widget);
        sheets = new QTabWidget(splitter);
        sheets.setObjectName("sheets");
        // TabFocus means the tab widget gains focus through the Tab key but not by clicking.
        sheets.setFocusPolicy(Qt.FocusPolicy.TabFocus);
        // Created without a parent; addTab reparents it into the tab widget.
        tab0 = new QWidget();
        tab0.setObjectName("tab0");
        sheets.addTab(tab0, com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Tab"));
        splitter.addWidget(sheets);

        // The splitter fills the single cell of the grid, so it takes all of the central widget's
        // area.
        gridLayout.addWidget(splitter, 0, 0, 1, 1);

        MainWindow.setCentralWidget(centralwidget);
        menubar = new QMenuBar(MainWindow);
        menubar.setObjectName("menubar");
        menubar.setGeometry(new QRect(0, 0, 661, 19));
        menuFile = new QMenu(menubar);
        menuFile.setObjectName("menuFile");
        menuTools = new QMenu(menubar);
        menuTools.setObjectName("menuTools");
        menuHelp = new QMenu(menubar);
        menuHelp.setObjectName("menuHelp");
        menuEdit = new QMenu(menubar);
        menuEdit.setObjectName("menuEdit");
        MainWindow.setMenuBar(menubar);
        statusbar = new QStatusBar(MainWindow);
        statusbar.setObjectName("statusbar");
        MainWindow.setStatusBar(statusbar);

        // Menus show in the bar in the order of these addAction calls (File, Edit, Tools, Help),
        // not in the order they were created above.
        menubar.addAction(menuFile.menuAction());
        menubar.addAction(menuEdit.menuAction());
        menubar.addAction(menuTools.menuAction());
        menubar.addAction(menuHelp.menuAction());
        menuFile.addAction(actionNew);
        menuFile.addAction(actionOpen);
        menuFile.addAction(actionRecent);
        menuFile.addSeparator();
        menuFile.addAction(actionSave);
        menuFile.addAction(actionSave_as);
        menuFile.addSeparator();
        menuFile.addAction(actionExit);
        menuTools.addAction(actionSave_to_CSV);
        menuHelp.addAction(actionAbout);
        menuEdit.addAction(actionAdd_source);

        // Texts are applied here rather than at creation time, so the same method can be called
        // again later to refresh every label.
        retranslateUi(MainWindow);

        sheets.setCurrentIndex(0);

        // Qt connects signals to slot methods on the window whose names follow the
        // on_objectName_signal pattern, which is why each object above gets a fixed object name.
        MainWindow.connectSlotsByName();
    } // setupUi

    /**
     * Every string is looked up under the "MainWindow" translation context; with no translator
     * installed, translate returns the source text unchanged.
     */
    void retranslateUi(QMainWindow MainWindow)
    {
        MainWindow.setWindowTitle(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "MainWindow"));
        actionOpen.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Open..."));
        actionSave.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Save"));
        actionSave_as.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Save as..."));
        actionNew.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "New"));
        actionExit.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Quit"));
        actionRecent.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Open recent"));
        actionSave_to_CSV.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Save to CSV"));
        actionAbout.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "About"));
        actionAdd_source.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Add source"));
        addSourceButton.setText(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Add source"));
        // The tab's label is set a second time here so it follows the current translation; indexOf
        // finds tab0, which is at index 0 after setupUi.
        sheets.setTabText(sheets.indexOf(tab0), com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Tab"));
        menuFile.setTitle(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "File"));
        menuTools.setTitle(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Tools"));
        menuHelp.setTitle(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Help"));
        menuEdit.setTitle(com.trolltech.qt.core.QCoreApplication.translate("MainWindow", "Edit"));
    } // retranslateUi
}
