/*
 * Accepts drops and pastes onto a sheet and turns each one into a new table. A transferred view
 * goes to SheetWorker.dropView, and a transferred stored class goes to SheetWorker.dropClass.
 * Either is imported only when it comes from the same document instance as the sheet.
 */
package lv.lu.mii.repositoryBrowser.rb2.SheetWorker;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import lv.lu.mii.repositoryBrowser.rb2.DragAndDrop.DataViewTransferable;
import lv.lu.mii.repositoryBrowser.rb2.DragAndDrop.StoreClassTransferable;

public class SheetTransferHandler extends TransferHandler {

  private SheetWorker sheetWorker;

  public SheetTransferHandler(SheetWorker sheetWorker) {
    this.sheetWorker = sheetWorker;
  }

  /**
   * Returns true as soon as any offered flavor is the view or stored-class flavor; an empty array
   * yields false.
   */
  public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
    for (int i = 0; i < transferFlavors.length; i++) {
      if (StoreClassTransferable.STORE_CLASS_FLAVOR.equals(transferFlavors[i])
          || DataViewTransferable.VIEW_FLAVOR.equals(transferFlavors[i])) {
        return true;
      }
    }
    return false;
  }

  public boolean importData(JComponent comp, Transferable t) {
    // The view flavor is tried first, so a transferable offering both flavors is imported as a
    // view.
    if (t.isDataFlavorSupported(DataViewTransferable.VIEW_FLAVOR)) {
      DataViewTransferable vt = null;
      try {
        // If getTransferData throws, vt stays null. The dereference below then throws, the catch
        // turns that into a false return, and nothing is added.
        vt = (DataViewTransferable) t.getTransferData(DataViewTransferable.VIEW_FLAVOR);
      } catch (UnsupportedFlavorException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

      try {
        // This is an identity comparison, so a view from any other document is refused, even one
        // with equal contents.
        if (vt.document != sheetWorker.document) {
          return false;
        } else {
          // add the dropped view as a table
          sheetWorker.dropView(vt.view);
        }
        return true;
      } catch (Exception e) {
        // Any failure while adding the table is printed and reported as an unsuccessful import.
        e.printStackTrace();
        return false;
      }
    } else if (t.isDataFlavorSupported(StoreClassTransferable.STORE_CLASS_FLAVOR)) {
      StoreClassTransferable ct = null;
      try {
        ct = (StoreClassTransferable) t.getTransferData(StoreClassTransferable.STORE_CLASS_FLAVOR);
      } catch (UnsupportedFlavorException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

      try {
        // As with views, only a class dragged from this same document instance is accepted.
        if (ct.document != sheetWorker.document) {
          return false;
        } else {
          // take the stored view of the class and add it as a table
          sheetWorker.dropClass(ct.storeId, ct.classId);
        }
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    } else {
      // Neither known flavor is offered, so nothing is imported.
      return false;
    }
  }
}
