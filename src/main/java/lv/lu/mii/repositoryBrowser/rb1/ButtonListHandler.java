/*
 * Drives a one-column JTable of the document's stored-query buttons, acting as its renderer, its
 * editor and the Run-button listener at once. Each cell holds a BrowserDocument.MyButton.
 * Rendering paints it with a shared panel, while editing shows a second panel whose live Run
 * button calls actionPerformed; that method executes the query through the document and refreshes
 * every open instance table. Adding and removing change the document's live button list, rebuild
 * the table model with updateButtonList and save the settings. Inside this class the bare name
 * MyButton is the inner panel class, not the document's button data.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ButtonListHandler extends DefaultCellEditor implements TableCellRenderer, ActionListener{
    
    private BrowserApplication app;

    private BrowserDocument doc;
    
    private JTable table;
    
    private MyButton showButton;
    
    private MyButton editButton;
    
    private BrowserDocument.MyButton editValue;
    
    private AddButtonDialog addDialog;

    public ButtonListHandler(BrowserApplication application, JTable table){
        super(new JTextField());
        // One click starts editing, so the clickable editor panel replaces the painted one at
        // once.
        setClickCountToStart(1);
        showButton = new MyButton();
        editButton = new MyButton();
        app = application;
        doc = app.getActiveDocument();
        this.table = table;
        this.table.setRowHeight(25);
        // Only the editor panel gets the listener; the renderer panel is only painted, so its
        // button cannot be clicked.
        editButton.addActionListener(this);
        updateButtonList();
        addDialog = new AddButtonDialog();
    }
    
    /**
     * Disabling automatic columns keeps setModel from replacing the custom column, and a fresh
     * column model on every call keeps repeated rebuilds from stacking columns. Rows follow the
     * order of the document's list.
     */
    void updateButtonList(){
        table.setAutoCreateColumnsFromModel(false);
        TableColumn col = new TableColumn(0);
        col.setHeaderValue("");
        col.setCellRenderer(this);
        col.setCellEditor(this);
        table.setColumnModel(new DefaultTableColumnModel());
        table.addColumn(col);
        List buttons = doc.getButtonList();
        DefaultTableModel model = new DefaultTableModel(buttons.size(), 1);
        int row = 0;
        Iterator iterator = buttons.iterator();
        while(iterator.hasNext()){
            BrowserDocument.MyButton button = (BrowserDocument.MyButton)iterator.next();
            model.setValueAt(button, row, 0);
            row++;
        }
        table.setModel(model);
    }
    
    public void processAddButton(){
        addDialog.setVisible(true);
        if (addDialog.isOK()){
            BrowserDocument.MyButton newButton = new BrowserDocument.MyButton();
            newButton.title = addDialog.getTitleName();
            newButton.function = addDialog.getFunctionName();
            newButton.file = addDialog.getDllName();
            // Empty fields are rejected so that every saved button has a title, a file and a
            // function.
            if (!"".equals(newButton.title) && !"".equals(newButton.function) && !"".equals(newButton.file)){
                List list = doc.getButtonList();
                list.add(newButton);
                updateButtonList();
                doc.saveProperties();
            }
        }
    }
    
    public void processRemoveButton(){
        List list = doc.getButtonList();
        int row = table.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected. The model holds the same objects as
        // the document's list, so remove deletes exactly the selected one.
        if (row != -1){
            BrowserDocument.MyButton selected = (BrowserDocument.MyButton)table.getModel().getValueAt(row, 0);
            list.remove(selected);
            updateButtonList();
            doc.saveProperties();
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The one showButton panel is reused for every cell; only selected rows get an enabled Run
        // button and the highlight colour.
        BrowserDocument.MyButton button = (BrowserDocument.MyButton)value;
        showButton.setValue(button);
        showButton.setSelected(isSelected);
        return showButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Remembered so that actionPerformed knows which button to run, and so that
        // getCellEditorValue hands the same object back to the model when editing stops.
        editValue = (BrowserDocument.MyButton)value;
        editButton.setValue(editValue);
        editButton.setSelected(true);
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return editValue;
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // editValue is null until a cell has been edited.
        if (editValue != null){
            doc.executeButton(editValue);
            // Refreshes all open instance tables so that they show what the query changed.
            app.refrehData();
        }
    }
    
    private class MyButton extends JPanel{
        
        private BrowserDocument.MyButton value;

        private JButton button;
        
        private JLabel label;
        
        MyButton(){
            button = new JButton("Run");
            label = new JLabel("");
            // The label is transparent so that the panel's own background, set in setSelected,
            // shows behind it.
            label.setForeground(null);
            label.setBackground(null);
            label.setOpaque(false);
            setLayout(new BorderLayout());
            add(button, BorderLayout.WEST);
            add(label, BorderLayout.CENTER);
            setOpaque(true);
        }
        
        public void setValue(BrowserDocument.MyButton value){
            this.value = value;
            label.setText(this.value.title);
        }
        
        public BrowserDocument.MyButton getValue(){
            return value;
        }
        
        public void addActionListener(ActionListener l){
            button.addActionListener(l);
        }
        
        public void setSelected(boolean selected){
            button.setEnabled(selected);
            if (selected){
                setBackground(new Color(150, 150, 255));
            } else {
                // A null background makes the panel use its parent's colour.
                setBackground(null);
            }
        }
    }
}
