package lv.lu.mii.repositoryBrowser.rb1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import lv.lu.mii.graphlab.commonutils.errorgui.ErrorGui;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.InstanceLister;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.InstanceTable;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.TableData;
import lv.lu.mii.repositoryBrowser.rb1.instanceBrowser.TableStructure;

/**
 * Owns the main window for one BrowserDocument. It keeps the open instance tables so they can all
 * be refreshed together, and it exports tables as CSV.
 */
public class BrowserApplication {
    
    private List instanceTableList;
    
    private MainFrame mainView;

    private BrowserDocument activeDocument;
    
    private JFileChooser chooser;

    
    /**
     * Construct a new window for a given BrowserDocument.
     * @param document BrowserDocument to use
     */
    public BrowserApplication(BrowserDocument document){
        activeDocument = document;
        mainView = new MainFrame(this, activeDocument);
        mainView.setSize(700, 400);
        mainView.setVisible(true);
        instanceTableList = new ArrayList();
    }
    
    /**
     * Create a new window (non-editable) for table selected
     * by a given InstanceLister.
     * @param current selected table to show the window for
     */
    public void createSimpleView(InstanceLister current){
        // A null lister opens no window.
        if (current != null) {
            JFrame frame = new JFrame("Instance view");
            InstanceTable table = new InstanceTable(this, activeDocument);
            frame.setContentPane(table.getMainFrame());
            frame.setSize(500, 300);
            frame.setVisible(true);
            table.goTo(current);
        }
    }

    /**
     * Remove an instance table from the list.
     * @param table table to remove
     */
    public void removeInstaceTable(InstanceTable table){
        instanceTableList.remove(table);
    }
    
    /**
     * Add an instance table to the list for future references.
     * @param table table to add
     */
    public void addInstanceTable(InstanceTable table){
        instanceTableList.add(table);
    }
    
    /**
     * Refreh information for all open tables.
     */
    public void refrehData(){
        // Refreshes every table registered through addInstanceTable, in the order they were added.
        Iterator it = instanceTableList.iterator();
        while (it.hasNext()){
            InstanceTable table = (InstanceTable)it.next();
            table.refresh();
        }
    }
        
    /**
     * Do nothing until the main window is closed.
     */
    public void waitForClose(){
        // Polls every 100 ms, so the calling thread returns only once the main frame is hidden. An
        // interrupt is printed and polling goes on.
        while(mainView.isVisible()){
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Get data store associated with this window.
     * @return BrowserDocument associated with this window
     */
    public BrowserDocument getActiveDocument(){
        return activeDocument;
    }
    
    /**
     * Create a CSV table for a given TableData (and their associated TableStructure).
     * This table is written to a file selected by the user in a file selection dialog.
     * @param data information to use for file creation
     * @param ownerFrame which window called this function
     */
    public void doExport(TableData data, JFrame ownerFrame){
        // With a null owner, the dialogs are parented on the main window.
        if (ownerFrame == null){
            ownerFrame = mainView;
        }
        File file = chooseFile(ownerFrame);
        if (file != null){
            PrintWriter writer = null;
            // Keeps asking for another file while the chosen one cannot be opened. The loop ends
            // when a writer opens or the error dialog returns null. In the second case nothing is
            // written.
            while ((writer == null) && (file != null)){
                try {
                    writer = new PrintWriter(file);
                } catch (FileNotFoundException e) {
                    file = ErrorGui.reportFileNotFoundError("Cannot open this file", file);
                }
            }
            if (writer == null){
                return;
            }
            int colCount = data.getColumnCount();
            int rowCount = data.getRowCount();
            TableStructure struct = data.getStructure();
            // The header row holds the column titles in their current view order, separated by
            // semicolons.
            for (int colPos = 0; colPos < colCount; colPos++){
                if (colPos > 0){
                    writer.print(";");
                }
                String name = (String)struct.columns.getColumn(colPos).getHeaderValue();
                writer.print(convertFieldToCSV(name));
            }
            writer.println();
            for (int rowPos = 0; rowPos < rowCount; rowPos++){
                // Rows and columns are mapped from view position to model index, so the export
                // follows the current sorting and column order. A row with model index -1 is
                // skipped.
                int rowId = struct.getRowIndexInModel(rowPos);
                if (rowId != -1){
                    
                    for (int colPos = 0; colPos < colCount; colPos++){
                        if (colPos > 0){
                            writer.print(";");
                        }
                        int colId = struct.getColumnIndexInModel(colPos); 
                        // Cells must hold non-null String values, because convertFieldToCSV calls
                        // replaceAll on them.
                        String value = (String)data.getValueAt(rowId, colId);
                        writer.print(convertFieldToCSV(value));
                    }
                    writer.println();
                }
            }
            writer.close();
        }
    }
    
    /**
     * Escapes a field value to be used in a CSV file.
     * @param value field value to convert to CSV information
     * @return CSV escaped field
     */
    private String convertFieldToCSV(String value){
        // Inner double quotes become single quotes instead of being doubled, so no field contains
        // a double quote. For example, a"b;c becomes "a'b;c", and the semicolon stays inside one
        // field.
        value = value.replaceAll("\"", "'");
        return "\""+value+"\"";
    }
    
    /**
     * Select a file to use for saving CSV information.
     * @param ownerFrame
     * @return selected file or null if the selection is cancelled
     */
    private File chooseFile(JFrame ownerFrame) {
        // The chooser is built once and reused, so it keeps its current folder between exports.
        if (chooser == null){
            chooser  = new JFileChooser();
            chooser.setDialogTitle("Select a csv file");
            chooser.setDialogType(JFileChooser.SAVE_DIALOG );
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Folders stay visible so the user can navigate. Otherwise only names ending in .csv
            // are shown, in any letter case.
            chooser.setFileFilter(new FileFilter(){
                @Override
                public boolean accept(File f) {
                    boolean result = f.isDirectory();
                    if (!result){
                        result = f.getName().toLowerCase().endsWith(".csv");
                    }
                    return result;
                }
    
                @Override
                public String getDescription() {
                    return "CSV files";
                }});
        }
        int result = chooser.showSaveDialog(ownerFrame);
        File file = null;
        if (result == JFileChooser.APPROVE_OPTION){
            file = chooser.getSelectedFile();
            // ".csv" is appended when missing, so "report" becomes "report.csv" while "DATA.CSV"
            // is kept as is. A cancelled dialog returns null.
            if (!file.getName().toLowerCase().endsWith(".csv")){
                file = new File(file.getAbsolutePath()+".csv");
            }
        }
        return file;
    }
}
