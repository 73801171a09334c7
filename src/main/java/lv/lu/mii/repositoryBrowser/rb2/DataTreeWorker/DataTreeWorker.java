package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import com.trolltech.qt.gui.QWidget;

import lv.lu.mii.graphlab.IPC.IPCConnectionPart;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.UnsupportedRoleException;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2Workers;

/**
 * The global data tree's worker - accesses and coordinates all data tree's workers.
 */
public class DataTreeWorker implements IPCProcess {
    private DataTreeManager manager;
    private AddRemoveSource addRemoveSource;

    /**
     * Constructor of a data tree worker.
     *
     * @param workers all data tree workers that are coordinated by this worker
     */
    public DataTreeWorker(RB2Workers workers) {
        // The manager receives this worker as its IPCProcess. The store subtrees report it from
        // getOwner.
        manager = new DataTreeManager(workers, this);
        addRemoveSource = new AddRemoveSource(manager);
    }

    public QWidget getGUI() {
        return manager.gui;
    }

    public AddRemoveSource getAddRemoveSource() {
        return addRemoveSource;
    }

    /**
     * This process accepts no connection role itself. Every request throws, and the connections
     * are made by its subtrees.
     */
    public IPCConnectionPart createConnectionPart(String role)
            throws UnsupportedRoleException {
        throw new UnsupportedRoleException(role);
    }
}
