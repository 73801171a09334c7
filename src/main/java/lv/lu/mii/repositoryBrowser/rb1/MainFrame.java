/*
 * Builds the main window around a BrowserDocument's store and a BrowserApplication. The store is
 * fetched from the document again on every use, so after doc.reloadStore() the renderer,
 * updateClasses and new instance listers all see the reloaded store. The class list holds the
 * store's class objects as returned by getClassList, and the renderer turns each one into a name
 * only for display. Query buttons live in buttonTable, whose content ButtonListHandler manages;
 * Add and Remove only delegate to it.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.ClassInstanceLister;

/**
 * Main window: the store's description, its class list and the list of query buttons. Opening a
 * class (double click, Enter or "Show instances") shows all its instances in a new window.
 * Closing the window only hides it; BrowserLauncher then saves and closes the store.
 */
public class MainFrame extends JFrame implements ActionListener {

    private BrowserApplication app;

    private BrowserDocument doc;

    private JLabel description;

    private JList classList;

    private JButton showButton;

    private JButton reloadButton;

    private JTable buttonTable;

    private ButtonListHandler buttonHandler;

    private JButton addButton;

    private JButton removeButton;

    public MainFrame(BrowserApplication application, BrowserDocument document){
        super("Repository browser");
        app = application;
        doc = document;
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        description = new JLabel();
        description.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        reloadButton = new JButton("Reload");
        reloadButton.addActionListener(this);
        JPanel top = new JPanel(new BorderLayout());
        top.add(description, BorderLayout.CENTER);
        top.add(reloadButton, BorderLayout.EAST);

        classList = new JList();
        classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list holds the store's class ids and shows their names.
        classList.setCellRenderer(new DefaultListCellRenderer(){
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The name is looked up in the current store each time a cell is painted, so after
                // a reload the names come from the new store.
                return super.getListCellRendererComponent(list, getStore().getClassName(value), index, isSelected, cellHasFocus);
            }
        });
        classList.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click opens a class; a single click just selects it.
                if (e.getClickCount() == 2){
                    showSelectedClass();
                }
            }
        });
        classList.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER){
                    showSelectedClass();
                }
            }
        });
        showButton = new JButton("Show instances");
        showButton.addActionListener(this);
        JPanel classPanel = new JPanel(new BorderLayout());
        classPanel.setBorder(BorderFactory.createTitledBorder("Classes"));
        classPanel.add(new JScrollPane(classList), BorderLayout.CENTER);
        classPanel.add(showButton, BorderLayout.SOUTH);

        buttonTable = new JTable();
        buttonTable.setTableHeader(null);
        buttonTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The handler is built after the table so that it can take the table over; Add and Remove
        // then work on the rows through it.
        buttonHandler = new ButtonListHandler(app, buttonTable);
        addButton = new JButton("Add");
        addButton.addActionListener(this);
        removeButton = new JButton("Remove");
        removeButton.addActionListener(this);
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonBar.add(addButton);
        buttonBar.add(removeButton);
        JPanel queryPanel = new JPanel(new BorderLayout());
        queryPanel.setBorder(BorderFactory.createTitledBorder("Query buttons"));
        queryPanel.add(new JScrollPane(buttonTable), BorderLayout.CENTER);
        queryPanel.add(buttonBar, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, classPanel, queryPanel);
        // Extra width is shared evenly between the class panel and the query panel.
        split.setResizeWeight(0.5);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);

        // The list is filled here while the frame is built, so the document must already hold a
        // store; later changes show only after a Reload.
        updateClasses();
    }

    private DataAPITransactions getStore(){
        return doc.getStore();
    }

    private void updateClasses(){
        description.setText(getStore().getDescription());
        setTitle("Repository browser - " + getStore().getDescription());
        // The list gets an array copy, so it does not follow later changes to the store's list
        // until updateClasses runs again.
        classList.setListData(getStore().getClassList().toArray());
    }

    private void showSelectedClass(){
        Object cl = classList.getSelectedValue();
        // With no class selected, an open request is ignored.
        if (cl != null){
            // Each open builds a new ClassInstanceLister from the selected class and the store
            // that is current at that moment.
            app.createSimpleView(new ClassInstanceLister(cl, getStore()));
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == showButton){
            showSelectedClass();
        }else if (e.getSource() == reloadButton){
            // The document reloads first, so that updateClasses and app.refrehData both read the
            // new store rather than the old one.
            doc.reloadStore();
            updateClasses();
            app.refrehData();
        }else if (e.getSource() == addButton){
            buttonHandler.processAddButton();
        }else if (e.getSource() == removeButton){
            // A cell that is still being edited is committed first, so the handler sees the edited
            // text and the removed row is not left with an active editor.
            if (buttonTable.isEditing()){
                buttonTable.getCellEditor().stopCellEditing();
            }
            buttonHandler.processRemoveButton();
        }
    }
}
