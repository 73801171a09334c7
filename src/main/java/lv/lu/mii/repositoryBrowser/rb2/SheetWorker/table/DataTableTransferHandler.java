package lv.lu.mii.repositoryBrowser.rb2.SheetWorker.table;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import lv.lu.mii.repositoryBrowser.rb2.SheetWorker.TableWorker;
import lv.lu.mii.repositoryBrowser.rb2.gui.SheetGUI;

/**
 * Exports a view built by the table worker; the component argument is ignored. Pastes go on to
 * the sheet.
 */
public class DataTableTransferHandler extends TransferHandler
{
	private TableWorker table;

	public DataTableTransferHandler(TableWorker table)
	{
		this.table = table;
	}

	@Override
    public int getSourceActions(JComponent c)
    {
        // Copy only, so a drop never removes anything from the source.
        return TransferHandler.COPY ;
    }

	@Override
    protected Transferable createTransferable(JComponent c)
    {
        return table.constructTransferableView();
    }

	/**
	 * Ctrl+V on the table is handed to the sheet, which opens what was copied.
	 */
	@Override
	public boolean importData(JComponent c, Transferable t)
	{
		JComponent sheet = (JComponent) SwingUtilities.getAncestorOfClass(SheetGUI.class, c);
		return sheet.getTransferHandler().importData(sheet, t);
	}
	
}
