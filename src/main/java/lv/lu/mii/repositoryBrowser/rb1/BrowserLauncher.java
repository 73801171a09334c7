/*
 * Starts the repository browser. The user picks a source in AddSourceDialog, a matching store is
 * built, the chosen path is remembered in the settings as the repository folder, and a
 * BrowserApplication window is shown. The main thread then polls until that window is hidden,
 * closes the document so that the store is saved, and exits the JVM. Any Throwable escaping
 * startup is reported through ErrorGui.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.io.File;
import java.util.Properties;

import lv.lu.mii.graphlab.commonutils.errorgui.ErrorGui;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;
import lv.lu.mii.repositoryBrowser.common.gui.AddSourceDialog;
import lv.lu.mii.repositoryBrowser.common.stores.CSVDataStore;
import lv.lu.mii.repositoryBrowser.common.stores.EMFDataStore;
import lv.lu.mii.repositoryBrowser.common.stores.GralabDataStore;
import lv.lu.mii.repositoryBrowser.common.stores.KPRepDataStore;

public class BrowserLauncher {

    public static void main(String[] args) {
        ErrorGui.registerAWTExceptionHandler();
        try{
            mainImpl();
        }catch (Throwable e) {
            ErrorGui.reportGenericError(e, "Unknown eroor", null, true);
        }
    }

    private static void mainImpl() {
        Properties prop = BrowserOptions.loadOptions();
        String previousPath = prop.getProperty(BrowserOptions.REPOSITORY_FOLDER);
        
        AddSourceDialog dialog = new AddSourceDialog();
        // The last opened path from the settings file prefills the dialog.
        if (previousPath != null){
            dialog.setPreviousPath(new File(previousPath));
        }
        dialog.pack();
        dialog.setVisible(true);
        String path = null;
        DataAPITransactions store = null;
        // If a store constructor throws after path has been set, the error is reported and the
        // document still opens with a null store.
        try{
            // 0 = repository folder, 1 = Gralab, 2 = CSV, 3 = EMF
            if (dialog.getSelectedType() == 0){
                path = dialog.getMiirepFolder();
                store = new KPRepDataStore(new File(path));
            }else if (dialog.getSelectedType() == 1){
                path = dialog.getGralabTGFile();
                store = new GralabDataStore(dialog.getGralabTGFile(), dialog.getGralabJARFile());
            }else if (dialog.getSelectedType() == 2){
                path = dialog.getCSVFile();
                store = new CSVDataStore(path);
            }else if (dialog.getSelectedType() == 3){
                path = dialog.getEmfModelURL();
                store = new EMFDataStore(path, dialog.getEmfDataURL());
            }
        }catch(Throwable e){
            ErrorGui.reportGenericError(e, "Could not load repository data", null, true);
        }
        // path stays null when no known type was selected, and then no window is opened.
        if (path != null){
            BrowserDocument document = new BrowserDocument(path, store, prop);
            document.getProperties().setProperty(BrowserOptions.REPOSITORY_FOLDER, path);
            document.saveProperties();
            BrowserApplication application = new BrowserApplication(document);
            application.waitForClose();
            document.closeDocument();
            // An explicit exit is needed because Swing threads would otherwise keep the JVM alive
            // after the window closes.
            System.exit(0);
        }
        
    }
}
