package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;
import lv.lu.mii.repositoryBrowser.rb1.BrowserApplication;
import lv.lu.mii.repositoryBrowser.rb1.BrowserDocument;

public class InstanceTable implements ActionListener, MouseListener, AncestorListener {
    private Object currentClass;
    private TableData data;
    private BrowseHistory.HistoryEntry currentEntry;
    private BrowseHistory history;
    private JPanel mainFrame;
    private JButton reload;
    private JButton back;
    private JButton forward;
    private JTable table;
    private JButton duplicate;
    private JComboBox addresField;
    private JScrollPane tableScroll;
    private JButton saveToCSVButton;
    private BrowserDocument document;
    private BrowserApplication app;
    public InstanceTable(BrowserApplication app, final BrowserDocument document) {
        $$$setupUI$$$();

        mainFrame.addAncestorListener(this);
        this.app = app;
        this.document = document;
        history = new BrowseHistory(100);
        reload.addActionListener(this);
        forward.addActionListener(this);
        back.addActionListener(this);
        duplicate.addActionListener(this);
        saveToCSVButton.addActionListener(this);

        table = new JTable();
        table.addMouseListener(this);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setPreferredScrollableViewportSize(new Dimension(-1, -1));
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        tableScroll.addMouseListener(this);
        tableScroll.setViewportView(table);

        // updating control buttons
        updateControls();
    }

    public JPanel getMainFrame() {
        return mainFrame;
    }

    public void goTo(InstanceLister instanceLister){
        BrowseHistory.HistoryEntry entry = new BrowseHistory.HistoryEntry();
        entry.lister = instanceLister;
        history.goTo(entry);
        changeContents(entry);
    }

    public void refresh() {
        if (data != null) {
            data.refreshData(getCurrent());
        }
    }

    private void changeContents(BrowseHistory.HistoryEntry entry){
        if (currentEntry != null){
            currentEntry.structure.cleanupTable(tableScroll, table);
        }
        currentEntry = entry;
        if (currentEntry != null){
            currentClass = currentEntry.lister.getInstancesClass();

            if (currentEntry.structure == null){
                currentEntry.structure = new TableStructure(getStore(), currentEntry.lister.getInstancesClass());
            }
            data = new TableData(currentEntry.structure, currentEntry.lister);
            currentEntry.structure.setupTable(tableScroll, table, data);
        }
        updateControls();
    }
    private void updateControls(){
        back.setEnabled(history.canGoBack());
        forward.setEnabled(history.canGoForward());
        ComboBoxModel model = new DefaultComboBoxModel(history.getList().toArray());
        addresField.setModel(model);
        addresField.setSelectedItem(history.getCurrent());
    }

    public InstanceLister getCurrent() {
        return currentEntry.lister;
    }

    public DataAPITransactions getStore() {
        return document.getStore();
    }

    // action for buttons
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == forward){
            history.goForward();
            changeContents(history.getCurrent());
        }else if (e.getSource() == back){
            history.goBack();
            changeContents(history.getCurrent());
        } else if (e.getSource() == duplicate){
            app.createSimpleView(currentEntry.lister);
        }else if (e.getSource() == reload) {
            refresh();
        }else if (e.getSource() == saveToCSVButton) {
            if (data != null) {
                app.doExport(data, null);
            }
        }
    }

    // mouse action for clicking on cells
    public void mouseClicked(MouseEvent e) {
        if (data != null) {
            int rowInData = currentEntry.structure.getRowIndexInModel(table.getSelectedRow());
            final int colInData = currentEntry.structure.getColumnIndexInModel(table.getSelectedColumn());
            final Object inst = data.getInstance(rowInData);
            if (inst != null) {
                InstanceLister lister = null;
                Object property = currentEntry.structure.getProperty(colInData);
                if (property != null && currentEntry.structure.isAssociation(property)) {
                    lister = new InstanceLinksLister(document, inst, property);
                    if (lister.getInstances().size() == 0){
                        lister = null;
                    }
                } else if (colInData == currentEntry.structure.CLASS_COL_ID) {
                    Object realClass = getStore().getInstanceClass(inst);
                    if (realClass != currentClass) {
                        lister = new InstanceSubclassFilter(getStore(), realClass, currentEntry.lister);
                    }
                }

                if (lister != null) {
                    if (e.isAltDown()){
                        app.createSimpleView(lister);
                    }else{
                        goTo(lister);
                    }
                }
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() && data != null){
            showPopup(e);
        }

    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger() && data != null){
            showPopup(e);
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private void showPopup(MouseEvent e){
        table.changeSelection(table.rowAtPoint(e.getPoint()), table.columnAtPoint(e.getPoint()), false, false);
        int rowInData = currentEntry.structure.getRowIndexInModel(table.getSelectedRow());
        final Object inst = data.getInstance(rowInData);

        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem("Create new instance matching filter");
        if (getCurrent().canCreateInstacne()){
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    getCurrent().createNewInstance(null);
                    app.refrehData();
                }
            });
        }else{
            menuItem.setEnabled(false);
        }
        popupMenu.add(menuItem);
        menuItem = new JMenuItem("Delete selected instance");
        if (inst != null){
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    getStore().deleteInstance(inst);
                    app.refrehData();
                }
            });
        }else {
            menuItem.setEnabled(false);
        }
        popupMenu.add(menuItem);
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    public void ancestorAdded(AncestorEvent event) {
        app.addInstanceTable(this);
    }

    public void ancestorRemoved(AncestorEvent event) {
        app.removeInstaceTable(this);
    }

    public void ancestorMoved(AncestorEvent event) {
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainFrame = new JPanel();
        mainFrame.setLayout(new GridLayoutManager(3, 6, new Insets(0, 0, 0, 0), -1, -1));
        addresField = new JComboBox();
        addresField.setEditable(false);
        addresField.setToolTipText("The location");
        mainFrame.add(addresField, new GridConstraints(0, 0, 1, 6, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        back = new JButton();
        back.setText("Back");
        back.setMnemonic('B');
        back.setDisplayedMnemonicIndex(0);
        mainFrame.add(back, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        forward = new JButton();
        forward.setText("Forward");
        forward.setMnemonic('F');
        forward.setDisplayedMnemonicIndex(0);
        mainFrame.add(forward, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        duplicate = new JButton();
        duplicate.setText("Duplicate");
        duplicate.setMnemonic('D');
        duplicate.setDisplayedMnemonicIndex(0);
        mainFrame.add(duplicate, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        reload = new JButton();
        reload.setText("Refresh");
        reload.setMnemonic('R');
        reload.setDisplayedMnemonicIndex(0);
        mainFrame.add(reload, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        mainFrame.add(spacer1, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        tableScroll = new JScrollPane();
        tableScroll.setHorizontalScrollBarPolicy(30);
        tableScroll.setVerticalScrollBarPolicy(20);
        mainFrame.add(tableScroll, new GridConstraints(2, 0, 1, 6, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        saveToCSVButton = new JButton();
        saveToCSVButton.setText("Save to CSV");
        mainFrame.add(saveToCSVButton, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainFrame;
    }
}
