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

    /**
     * Anything thrown during startup is reported through ErrorGui rather than ending the program
     * silently.
     */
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
        
        AddSourceDialog dd = new AddSourceDialog();
        if (previousPath != null){
            dd.setPreviousPath(new File(previousPath));
        }
        dd.pack();
        dd.setVisible(true);
        String path = null;
        DataAPITransactions store = null;
        try{
            // 0 = repository folder, 1 = Gralab, 2 = CSV, 3 = EMF
            if (dd.getSelectedType() == 0){
                path = dd.getMiirepFolder();
                store = new KPRepDataStore(new File(path));
            }else if (dd.getSelectedType() == 1){
                path = dd.getGralabTGFile();
                store = new GralabDataStore(dd.getGralabTGFile(), dd.getGralabJARFile());
            }else if (dd.getSelectedType() == 2){
                path = dd.getCSVFile();
                store = new CSVDataStore(path);
            }else if (dd.getSelectedType() == 3){
                path = dd.getEmfModelURL();
                store = new EMFDataStore(path, dd.getEmfDataURL());
            }
        }catch(Throwable e){
            ErrorGui.reportGenericError(e, "Could not load repository data", null, true);
        }
        // A null path means no source type was chosen, and main simply returns.
        if (path != null){
            BrowserDocument document = new BrowserDocument(path, store, prop);
            // The chosen path is saved at once so that the next launch preselects it in the
            // dialog.
            document.getProperties().setProperty(BrowserOptions.REPOSITORY_FOLDER, path);
            document.saveProperties();
            BrowserApplication application = new BrowserApplication(document);
            // Blocks until the main window is hidden, then saves and closes the store. exit ends
            // the process even while Swing threads are still running.
            application.waitForClose();
            document.closeDocument();
            System.exit(0);
        }
        
    }
}
