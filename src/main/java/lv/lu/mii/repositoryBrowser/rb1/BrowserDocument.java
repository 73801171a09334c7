/*
 * Keeps the state of one opened repository: its location, the shared settings Properties, the
 * DataAPITransactions store and the user-defined buttons that run stored queries. The constructor
 * parses button entries out of the settings into MyButton objects. Callers change the live list
 * returned by getButtonList and then call saveProperties, which rewrites those entries before
 * BrowserOptions writes the file. executeButton and reloadStore do nothing once closeDocument has
 * set the store to null, and executeButton saves the store after every run.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.graphlab.commonutils.errorgui.ErrorGui;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPITransactions;

public class BrowserDocument {

    private String folderName;
    
    private Properties properties;
    
    private DataAPITransactions store;
    
    private List buttonList;

    public BrowserDocument(String location, DataAPITransactions store, Properties prop){
        folderName = location;
        properties = prop;
        this.store = store;
        buttonList = new ArrayList();
        loadButtonList();
    }
    
    /**
     * Groups property keys by button: for "Button001.title" the scan stops at the first dot after
     * the prefix, giving "Button001", and the OrderedSet keeps that id once even though its three
     * keys all produce it. Ids are sorted as strings, so "Button10" would come before "Button2". A
     * button lacking any of title, file or function is dropped.
     */
    private void loadButtonList(){
        OrderedSet buttonNames = new OrderedSet();
        Enumeration names = properties.propertyNames();
        while(names.hasMoreElements()){
            String name = (String)names.nextElement();
            if (name.startsWith(BrowserOptions.BUTTON)){
                int position = BrowserOptions.BUTTON.length();
                while((position < name.length()) && (name.charAt(position) != '.')){
                    position++;
                }
                String buttonId = name.substring(0, position);
                buttonNames.add(buttonId);
            }
        }
        List sortedList = new ArrayList(buttonNames);
        Collections.sort(sortedList);
        Iterator iterator = sortedList.iterator();
        while(iterator.hasNext()){
            String buttonId = (String)iterator.next();
            MyButton button = new MyButton();
            button.file = properties.getProperty(buttonId+"."+BrowserOptions.BUTTON_FILE);
            button.function = properties.getProperty(buttonId+"."+BrowserOptions.BUTTON_FUNCTION);
            button.title = properties.getProperty(buttonId+"."+BrowserOptions.BUTTON_TITLE);
            if ((button.function != null) && (button.file != null) && (button.title != null)){
                buttonList.add(button);
            }
        }
    }
    
    /**
     * Removes every key that starts with the button prefix, then writes the list back in list
     * order. The keys are gathered first so that the Properties is not changed while its names are
     * being enumerated.
     */
    private void saveButtonList(){
        List namesToRemove = new ArrayList();
        Enumeration names = properties.propertyNames();
        while(names.hasMoreElements()){
            String name = (String)names.nextElement();
            if (name.startsWith(BrowserOptions.BUTTON)){
                namesToRemove.add(name);
            }
        }
        Iterator iterator = namesToRemove.iterator();
        while(iterator.hasNext()){
            String name = (String)iterator.next();
            properties.remove(name);
        }
        int id = 0;
        iterator = buttonList.iterator();
        while (iterator.hasNext()){
            id++;
            String buttonId = id+"";
            // Pads to three digits, so the seventh button becomes "Button007.title",
            // "Button007.file" and "Button007.function", and the string sort in loadButtonList
            // restores this order. Ids above 999 are left unpadded.
            while (buttonId.length() < 3){
                buttonId = "0"+buttonId;
            }
            buttonId = BrowserOptions.BUTTON+buttonId+".";
            MyButton button = (MyButton)iterator.next();
            properties.setProperty(buttonId+BrowserOptions.BUTTON_TITLE, button.title);
            properties.setProperty(buttonId+BrowserOptions.BUTTON_FILE, button.file);
            properties.setProperty(buttonId+BrowserOptions.BUTTON_FUNCTION, button.function);
        }
    }
    
    public Properties getProperties(){
        return properties;
    }
    
    /**
     * The button entries must be written into the properties before they are stored, or the file
     * would keep the old button list.
     */
    public void saveProperties(){
        saveButtonList();
        BrowserOptions.saveOptions(properties);
    }

    public DataAPITransactions getStore(){
        return store;
    }
    
    public void reloadStore(){
        if (store != null){
            try {
                store.reload();
            } catch (IOException e) {
                ErrorGui.reportGenericError(e, "Error while reloading store contents", null, false);
            }
        }
    }
    
    /**
     * Saves right after the query so that its changes to the store are persisted.
     */
    public void executeButton(MyButton button){
        if (store != null){
            store.executeStoredQuery(button.file, button.function);
            saveStore();
        }
    }
    
    /**
     * Saves before closing; afterwards the null store makes this method, executeButton and
     * reloadStore do nothing.
     */
    public void closeDocument(){
        if (store != null){
            saveStore();
            store.close();
            store = null;
        }
    }
    
    public List getButtonList(){
        return buttonList;
    }
    
    public void saveStore(){
        try {
            store.save();
        } catch (IOException e) {
            ErrorGui.reportGenericError(e, "Error while saving store contents", null, false);
        }
    }
    
    static public class MyButton{
        public String title;
        public String file;
        public String function;
    }
}
