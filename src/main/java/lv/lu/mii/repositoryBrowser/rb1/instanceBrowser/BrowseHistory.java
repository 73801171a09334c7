/*
 * Keeps back/forward browsing history around a current entry. backList holds older entries with
 * the newest at its end, and forwardList holds newer ones with the nearest at its front, so goBack
 * and goForward move entries between the two lists through current. goTo starts a new branch by
 * dropping every forward entry.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BrowseHistory {

    private LinkedList backList;
    private LinkedList forwardList;
    private HistoryEntry current;
    private int capacity;

	/**
	 * Pairs a lister with its table layout; structure may stay null until the code that shows the
	 * entry fills it.
	 */
	public static class HistoryEntry{
        InstanceLister lister;
        TableStructure structure;
        @Override
        public String toString() {
            return lister.toString();
        }
    }

    public BrowseHistory(int capacity) {
        this.capacity = capacity;
        backList = new LinkedList();
        forwardList = new LinkedList();
        current = null;
    }

    public List getList(){
        ArrayList list = new ArrayList(backList.size()+forwardList.size()+1);
        list.addAll(backList);
        if (current != null){
            list.add(current);
        }
        list.addAll(forwardList);
        return list;
    }

    public boolean canGoBack(){
        return backList.size() > 0;
    }
    public boolean canGoForward(){
        return forwardList.size() > 0;
    }

    public void goBack(){
        if (canGoBack()){
            if (current != null){
                forwardList.addFirst(current);
            }
            // The newest back entry becomes current, and the old current goes to the front of
            // forwardList so the next goForward returns it first.
            current = (HistoryEntry)backList.removeLast();
        }
    }

    public void goForward(){
        if (canGoForward()){
            if (current != null){
                backList.addLast(current);
            }
            current = (HistoryEntry)forwardList.removeFirst();
        }                
    }

    public HistoryEntry getCurrent() {
        return current;
    }

    public void goTo(HistoryEntry entry){
        if (current != null){
            backList.addLast(current);
            // Only the back list is bounded, and only here: with capacity 100, the 101st stored
            // entry evicts the oldest one.
            if (backList.size() > capacity){
                 backList.removeFirst();
            } 
        }
        forwardList.clear();
        this.current = entry;
    }

}
