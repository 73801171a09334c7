/*
 * Keeps a sheet panel in step with that sheet's tables in the shared document. It creates one
 * TableWorker per table, places each worker's GUI on the grid, and listens for document changes so
 * that later edits add or remove workers. Workers are held both in an ordered list for iteration
 * and in a map keyed by TableData for lookup, and each add or remove updates both. Drops and
 * pastes come in through SheetTransferHandler and become new tables through document edits, each
 * opened with edit and closed with finishEdit.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeListener;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.graphlab.commonutils.datastructures.utils.OrderedSet;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentChangeEvent;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentEditor;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SheetData;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;
import lv.lu.mii.repositoryBrowser.rb2.document.TableData;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;
import lv.lu.mii.repositoryBrowser.rb2.gui.SheetGUI;

/**
 * Loads data from the data providers, initializes data views and visualizes them on the screen
 */
public class SheetWorker implements DataChangeListener, SheetGUI.SheetElementMoveListner {

  private SheetGUI gui = new SheetGUI();

  /**
   * Workers in the order they were added, kept in step with tableWorkerMap.
   */
  private List tableWorkerList;

  /**
   * Maps each TableData to its TableWorker; in dataChanged a table counts as new exactly when it
   * is missing here.
   */
  private HashMap tableWorkerMap;

  SheetData sheet;

  RB2Document document;

  private DataViewsWorker views;

  public SheetWorker(DataViewsWorker views, RB2Document doc, SheetData sheet) {
    gui.setForeground(Color.LIGHT_GRAY);
    gui.setSheetElementMoveListener(this);
    tableWorkerList = new OrderedSet();
    tableWorkerMap = new HashMap();

    this.views = views;
    this.document = doc;
    this.sheet = sheet;
    // The initial tables are built and the change listener registered while this reader is held,
    // and only then is it released.
    RB2DocumentReader reader = (RB2DocumentReader) doc.read(this);
    gui.setGrid(sheet.getGridX(), sheet.getGridY());

    // create all the windows
    List tables = sheet.getTables();
    Iterator iterator = tables.iterator();
    while (iterator.hasNext()) {
      TableData td = (TableData) iterator.next();
      processAddedTable(td);
    }

    // start listening for data changes
    doc.addChangeListener(this);
    doc.finishRead(reader);
    // Drops on the sheet and the paste action below both go through SheetTransferHandler.
    gui.setTransferHandler(new SheetTransferHandler(this));
    // Ctrl+V imports what is on the clipboard, e.g. a class selected in the data tree.
    gui.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ctrl V"), "paste");
    gui.getActionMap().put("paste", TransferHandler.getPasteAction());
  }

  public JComponent getGUI() {
    return gui;
  }

  public void dataChanged(DataChangeEvent event) {
    RB2DocumentChangeEvent ev = (RB2DocumentChangeEvent) event;
    // Events for other sheets are ignored unless they remove this sheet.
    if (ev.changedSheets.contains(sheet)) {
      // the change is related to us, see what to do
      gui.setGrid(sheet.getGridX(), sheet.getGridY());

      // first remove all the deleted tables
      List currentTables = sheet.getTables();
      // Deleted workers are collected first and removed afterwards, because processRemovedTable
      // changes tableWorkerList while it is being iterated.
      List deletedTables = new ArrayList();
      Iterator iterator = tableWorkerList.iterator();
      while (iterator.hasNext()) {
        TableWorker tableWorker = (TableWorker) iterator.next();
        if (!currentTables.contains(tableWorker.getTableData())) {
          // this table was deleted
          deletedTables.add(tableWorker);
        }
      }

      iterator = deletedTables.iterator();
      while (iterator.hasNext()) {
        TableWorker tableWorker = (TableWorker) iterator.next();
        processRemovedTable(tableWorker);
      }

      // process the added and updated tables
      iterator = currentTables.iterator();
      while (iterator.hasNext()) {
        TableData data = (TableData) iterator.next();
        // A table already in the map is treated as updated, and any other table gets a new worker.
        // Because the lookup uses the TableData object as key, a replaced object with the same
        // contents counts as new.
        if (tableWorkerMap.containsKey(data)) {
          processUpdatedTable((TableWorker) tableWorkerMap.get(data));
        } else {
          processAddedTable(data);
        }
      }
      // Revalidate and repaint so that added and removed panels are laid out and drawn.
      gui.validate();
      gui.repaint();
    } else {
      // Removed sheet: every table GUI is detached, its worker destroyed, and both collections
      // are emptied.
      if (ev.removedSheets.contains(sheet)) {
        // all of sheets tables must be removed
        Iterator iterator = tableWorkerList.iterator();
        while (iterator.hasNext()) {
          TableWorker worker = (TableWorker) iterator.next();
          gui.remove(worker.getGUI());
          worker.destroy();
        }
        tableWorkerList.clear();
        tableWorkerMap.clear();
      }
    }
  }

  /**
   * Detaches the panel, drops the worker from both collections and then destroys it. destroy comes
   * last because it clears the worker's TableData, which the map removal on the line before needs
   * as its key.
   */
  private void processRemovedTable(TableWorker tableWorker) {
    gui.removeSheetElement(tableWorker.getGUI());
    tableWorkerList.remove(tableWorker);
    tableWorkerMap.remove(tableWorker.getTableData());
    tableWorker.destroy();
  }

  /**
   * The worker's panel is placed on the grid at the table's stored rectangle, then the worker is
   * recorded in the list and under its TableData key.
   */
  private void processAddedTable(TableData tableData) {
    // new table added
    TableWorker tableWorker = new TableWorker(views, document, tableData);
    gui.addSheetElement(tableWorker.getGUI(), tableData.gridX, tableData.gridY, tableData.gridW,
        tableData.gridH, Color.RED);
    tableWorkerList.add(tableWorker);
    tableWorkerMap.put(tableData, tableWorker);
  }

  private void processUpdatedTable(TableWorker tableWorker) {
    tableWorker.getTableData();
  }

  /**
   * Copies each panel's current grid rectangle from the GUI back into its TableData inside one
   * edit session. For example, a panel moved to cell (3,4) with size 5x8 leaves gridX=3, gridY=4,
   * gridW=5, gridH=8.
   */
  public void saveLocalChanges(DataStructure structure) {
    // write the current element positions into the tables
    RB2DocumentEditor ed = (RB2DocumentEditor) document.edit(this);
    Iterator iterator = tableWorkerList.iterator();
    while (iterator.hasNext()) {
      TableWorker worker = (TableWorker) iterator.next();
      TableData data = worker.getTableData();
      SheetGUI.Position pos = gui.getElementPosition(worker.getGUI());
      data.gridX = pos.gridX;
      data.gridY = pos.gridY;
      data.gridW = pos.gridW;
      data.gridH = pos.gridH;
    }
    document.finishEdit(ed);
  }

  public void elementMoved(Component comp, int gridX, int gridY, int gridW, int gridH) {
  }

  /**
   * Looks up the stored view for the class in one edit session and closes it before dropView opens
   * its own.
   */
  public void dropClass(SourceData storeId, String classId) {
    // create a new view, using the given store and classid
    RB2DocumentEditor ed = (RB2DocumentEditor) document.edit(this);
    ViewData view = ed.getStoredView(storeId, classId);
    document.finishEdit(ed);

    dropView(view);
  }

  /**
   * Places a new table 5 grid cells wide and 8 high with its corner at the cell under the mouse.
   * For example, with the pointer at cell (2,3) it covers columns 2–6 and rows 3–10.
   */
  public void dropView(ViewData view) {
    RB2DocumentEditor ed = (RB2DocumentEditor) document.edit(this);
    TableData table = new TableData();
    table.gridX = gui.getMouseGridX();
    table.gridY = gui.getMouseGridY();
    table.gridH = 8;
    table.gridW = 5;
    table.view = view;
    ed.addTable(sheet, table);
    document.finishEdit(ed);
    // No TableWorker is made here. dataChanged creates one for any table of this sheet not yet in
    // tableWorkerMap.
    document.notifyChanges();
  }
}
