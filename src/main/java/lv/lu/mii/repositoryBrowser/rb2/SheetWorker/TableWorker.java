/*
 * Shows one table of a sheet: a JTable inside a TableGUI panel, filled with data fetched over an
 * IPC connection from the view provider in DataViewsWorker. The constructor opens the connection,
 * and once connectionMade runs, the inner DataConnection reads the view and builds the structure
 * and model that set up the table. The close button deletes the table from the document, and the
 * name field writes its text into the TableData. Dragging from an association cell yields a
 * transferable for the linked view. destroy disconnects and clears the document references.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.graphlab.IPC.IPCConnectionData;
import lv.lu.mii.graphlab.IPC.IPCConnectionPartCarcas;
import lv.lu.mii.graphlab.IPC.IPCProcess;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.ViewDataConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.ViewDataProviderPart;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.ViewDataUserPart;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewReader;
import lv.lu.mii.repositoryBrowser.rb2.DragAndDrop.DataViewTransferable;
import lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table.DataTableTransferHandler;
import lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table.TableDataModel;
import lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table.TableStructure;
import lv.lu.mii.repositoryBrowser.rb2.document.ColumnData;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentEditor;
import lv.lu.mii.repositoryBrowser.rb2.document.TableData;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;
import lv.lu.mii.repositoryBrowser.rb2.gui.TableGUI;

public class TableWorker implements MouseListener, ActionListener, FocusListener {

  private RB2Document doc;

  private TableData tableData;

  private TableGUI gui;

  /**
   * User side of the view connection; its dataProvider field is also used directly by
   * constructTransferableView.
   */
  private DataConnection dataCon;

  private JTable table;

  /**
   * Null until DataConnection.connectionMade has run.
   */
  TableStructure structure;

  TableDataModel dataModel;

  /**
   * Handle returned by fastConnect; destroy disconnects through it.
   */
  private IPCConnection dataConHandle;

  private DataViewsWorker views;

  public TableWorker(DataViewsWorker views, RB2Document doc, TableData data) {
    this.views = views;
    this.doc = doc;
    tableData = data;
    gui = new TableGUI();
    table = new JTable();
    table.addMouseListener(this);
    // Single-row selection with column selection turned off, so the selected row and column pick
    // out one cell for constructTransferableView.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setColumnSelectionAllowed(false);
    table.setDragEnabled(true);
    // Drags from the table go through DataTableTransferHandler, which is given this worker.
    table.setTransferHandler(new DataTableTransferHandler(this));

    gui.closeButton.addActionListener(this);

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setPreferredScrollableViewportSize(new Dimension(-1, -1));
    table.setShowHorizontalLines(true);
    table.setShowVerticalLines(true);

    gui.tablePanel.setLayout(new BorderLayout());
    gui.tablePanel.add(table, BorderLayout.CENTER);

    dataCon = new DataConnection();
    ViewDataConnection conData = new ViewDataConnection(tableData.view);
    // Pairs the views worker in the provider role with dataCon in the user role for this table's
    // view.
    dataConHandle =
        IPCConnection.fastConnect(conData, views, ViewDataConnection.DATA_PROVIDER_ROLE,
            dataCon, ViewDataConnection.DATA_USER_ROLE);

    gui.setNames(tableData.name, tableData.varName, "");
    gui.tableName.setBorder(null);
    gui.tableName.setBackground(UIManager.getColor("Panel.background"));
    gui.tableName.addActionListener(this);
    gui.tableName.addFocusListener(this);
  }

  /**
   * After this, getTableData returns null, so SheetWorker reads the TableData before calling
   * destroy.
   */
  public void destroy() {
    dataConHandle.disconnect();
    tableData = null;
    doc = null;
  }

  public JComponent getGUI() {
    return gui;
  }

  public TableData getTableData() {
    return tableData;
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  /**
   * The close button edits the document and notifies. This worker is not removed here but in
   * SheetWorker.dataChanged, once the table is missing from the sheet.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == gui.closeButton) {
      // the data view is requested to be deleted
      RB2DocumentEditor ed = (RB2DocumentEditor) doc.edit(this);
      ed.deleteTable(tableData);
      doc.finishEdit(ed);
      doc.notifyChanges();
    } else if (e.getSource() == gui.tableName) {
      // Moving focus away from the name field triggers focusLost, which stores the edited name.
      gui.tablePanel.requestFocus();
    }
  }

  /**
   * Gaining and losing focus both copy the text into the table; while editing, the field gets the
   * editor background.
   */
  public void focusGained(FocusEvent e) {
    if (e.getSource() == gui.tableName) {
      gui.tableName.setBackground(UIManager.getColor("EditorPane.background"));
      updateTableName();
    }
  }

  public void focusLost(FocusEvent e) {
    if (e.getSource() == gui.tableName) {
      gui.tableName.setBackground(UIManager.getColor("Panel.background"));
      updateTableName();
    }
  }

  private void updateTableName() {
    // the name has been edited
    tableData.name = gui.tableName.getText();
  }

  /**
   * finalizeConnection keeps the connection and its provider, and connectionMade then uses that
   * provider to build the table.
   */
  private class DataConnection extends IPCConnectionPartCarcas implements ViewDataUserPart {

    private ViewDataConnection con;

    private ViewDataProviderPart dataProvider;

    public IPCProcess getOwner() {
      return null;
    }

    public boolean finalizeConnection(IPCConnectionData data) {
      con = (ViewDataConnection) data;
      dataProvider = con.getHolder();
      return true;
    }

    public void connectionMade() {
      // request the base data for view
      ViewReader reader = (ViewReader) dataProvider.read(this);

      // A name already set is kept; only a missing name is filled from the view's description.
      if (tableData.name == null) {
        tableData.name = reader.getDescription();
      }

      structure = new TableStructure(tableData, reader);
      dataModel = new TableDataModel(structure, dataProvider);
      dataModel.refreshData();
      structure.setupTable(gui.tableScroll, table, dataModel);

      dataProvider.finishRead(reader);
    }

    public void saveLocalChanges(DataStructure structure) {}

    public void dataChanged(DataChangeEvent event) {
    }
  }

  /**
   * Builds a transferable for the selected cell, first mapping the selected row and column to
   * model indices through the structure. Only a cell in an association column produces a view: the
   * view linked from this table's view through that association, for the row's instance. Any other
   * cell yields null.
   */
  public DataViewTransferable constructTransferableView() {
    int colInData = structure.getColumnIndexInModel(table.getSelectedColumn());
    Object inst = dataModel.getInstance(structure.getRowIndexInModel(table.getSelectedRow()));
    ColumnData prop = structure.getColumnType(table.getSelectedColumn());
    ViewData view = null;

    if (inst != null) {
      if (prop != null) {
        if (prop.association != null) {
          // the selected cell is an association
          ViewReader reader = (ViewReader) dataCon.dataProvider.read(this);
          String instId = reader.getReaderStore().getInstanceURI(inst);
          String assocId = reader.getReaderStore().getAssociationURI(prop.association);
          dataCon.dataProvider.finishRead(reader);

          // create an association view
          RB2DocumentEditor ed = (RB2DocumentEditor) doc.edit(this);
          view = ed.getLinkedView(tableData.view, instId, assocId);
          doc.finishEdit(ed);
        }

      } else {
        if (colInData == structure.CLASS_COL_ID) {
        }
      }
    }
    // A null return means there is nothing to drag.
    if (view != null) {
      return new DataViewTransferable(doc, view);
    }
    return null;
  }

}
