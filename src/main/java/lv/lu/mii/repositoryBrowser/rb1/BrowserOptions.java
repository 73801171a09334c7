/*
 * Loads and saves the browser settings as a Properties file named brwoser.ini, resolved against
 * the working directory. It also names the keys used in that file: the last repository path and
 * per-button keys such as "Button001.file".
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import lv.lu.mii.graphlab.commonutils.errorgui.ErrorGui;

public class BrowserOptions {
    public static final String REPOSITORY_FOLDER="repositoryFolder";
    public static final String BUTTON = "Button";
    public static final String BUTTON_FILE = "file";
    public static final String BUTTON_FUNCTION = "function";
    public static final String BUTTON_TITLE = "title";
    
    /**
     * A missing file yields empty Properties; on a read error the error is reported and the
     * Properties object is still returned.
     */
    static Properties loadOptions(){
        Properties prop = new Properties();
        File propertiesFile = new File("brwoser.ini");
        if (propertiesFile.exists() && propertiesFile.isFile()){
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                prop.load(in);
            } catch (IOException e) {
                ErrorGui.reportGenericError(e, "Settings file corupt", null, false);
            }
        }
        return prop;
    }
    
    /**
     * Overwrites the whole file with the given properties.
     */
    static void saveOptions(Properties options){
        File propertiesFile = new File("brwoser.ini");
        try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
            options.store(out, "Browser settings.");
        } catch (IOException e) {
            ErrorGui.reportGenericError(e, "Could not save settings file", null, false);
        }
    }
}
