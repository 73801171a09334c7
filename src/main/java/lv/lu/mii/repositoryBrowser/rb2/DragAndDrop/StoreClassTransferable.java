/*
 * Carries a document, a store and a class id through drag-and-drop or the clipboard, so that a
 * receiver can build a view of that class. It offers only STORE_CLASS_FLAVOR, and asking for that
 * flavor returns this same object, whose public fields the receiver then reads.
 */
package lv.lu.mii.repositoryBrowser.rb2.DragAndDrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.SourceData;

public class StoreClassTransferable implements Transferable {

  public RB2Document document;

  /**
   * Despite its name this holds a SourceData, not a string, and it is passed unchanged to
   * SheetWorker.dropClass.
   */
  public SourceData storeId;

  public String classId;

  public StoreClassTransferable(RB2Document document, SourceData storeId, String classId) {
    this.document = document;
    this.storeId = storeId;
    this.classId = classId;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return SUPPORTED_FLAVORS;
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return STORE_CLASS_FLAVOR.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    if ( STORE_CLASS_FLAVOR.equals(flavor) ) {
      return this;
    } else {
      // Unsupported flavors give null rather than an UnsupportedFlavorException.
      return null;
    }
  }

  /**
   * The representation class is this class, matching what getTransferData returns.
   */
  public static final DataFlavor STORE_CLASS_FLAVOR = new DataFlavor(StoreClassTransferable.class,
      "Repository browser stored class");

  public static final DataFlavor SUPPORTED_FLAVORS[] =
	{STORE_CLASS_FLAVOR};

}
