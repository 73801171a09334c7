/*
 * Carries a document and one of its views through Swing drag-and-drop or the clipboard. The only
 * flavor it offers is VIEW_FLAVOR, and a receiver asking for that flavor gets this same object
 * back, then reads the public fields directly.
 */
package lv.lu.mii.repositoryBrowser.rb2.DragAndDrop;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;

public class DataViewTransferable implements Transferable {

  public RB2Document document;

  public ViewData view;

  public DataViewTransferable(RB2Document document, ViewData view) {
    this.document = document;
    this.view = view;
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    return SUPPORTED_FLAVORS;
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return VIEW_FLAVOR.equals(flavor);
  }

  @Override
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    if ( VIEW_FLAVOR.equals(flavor) ) {
      // The wrapper itself is returned, so the receiver can read the document and view fields and
      // compare the document by identity.
      return this;
    } else {
      // Any other flavor yields null instead of throwing UnsupportedFlavorException, so callers
      // check isDataFlavorSupported first.
      return null;
    }
  }

  /**
   * The flavor's representation class is this class, matching the object that getTransferData
   * returns.
   */
  public static final DataFlavor VIEW_FLAVOR = new DataFlavor(DataViewTransferable.class,
      "Repository browser data view");

  public static final DataFlavor SUPPORTED_FLAVORS[] =
	{VIEW_FLAVOR};

}
