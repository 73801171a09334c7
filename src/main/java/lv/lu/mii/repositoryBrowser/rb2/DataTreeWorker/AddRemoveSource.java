package lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lv.lu.mii.repositoryBrowser.common.gui.AddSourceDialog;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentEditor;

/**
 * DataSourcesSubTree's AddRemoveSourceAction class is responsible of adding/removing new data
 * sources into the repository.
 */
public class AddRemoveSource implements ActionListener {
    private DataTreeManager manager;

    public AddRemoveSource(DataTreeManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * With no current document there is nothing to edit, so the event is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        performAdd();
    }

    /**
     * Shows a dialog and tries to connect a new data source to the repository. It is also the Qt
     * slot of the window's add-source button and action.
     */
    private void performAdd() {
        if (manager.document == null) return;
        AddSourceDialog dialog = new AddSourceDialog();
        dialog.pack();
        dialog.setVisible(true);

        // Type codes are 0 for MIIRep, 1 for GrALab, 2 for CSV and 3 for EMF. Any other value adds
        // nothing.
        int type = dialog.getSelectedType();

        // MIIRep data source
        if (type == 0) {
            // Each branch opens an editor, applies one addition and finishes the edit. Only then
            // does it notify listeners, so they see the completed change.
            RB2DocumentEditor ed = (RB2DocumentEditor) manager.document.edit(this);
            ed.addDataSourceMIIRep(dialog.getMiirepFolder());
            manager.document.finishEdit(ed);
            manager.document.notifyChanges();
        }

        // GrALab data source
        else if (type == 1) {
            RB2DocumentEditor ed = (RB2DocumentEditor) manager.document.edit(this);
            ed.addDataSourceGralab(dialog.getGralabTGFile(), dialog.getGralabJARFile());
            manager.document.finishEdit(ed);
            manager.document.notifyChanges();
        }

        // EMF data source
        else if (type == 3) {
            RB2DocumentEditor ed = (RB2DocumentEditor) manager.document.edit(this);
            ed.addDataSourceEMF(dialog.getEmfModelURL(), dialog.getEmfDataURL());
            manager.document.finishEdit(ed);
            manager.document.notifyChanges();
        }

        // csv data source
        else if (type == 2) {
            RB2DocumentEditor ed = (RB2DocumentEditor) manager.document.edit(this);
            ed.addDataSourceCSV(dialog.getCSVFile());
            manager.document.finishEdit(ed);
            manager.document.notifyChanges();
        }
    }


}
