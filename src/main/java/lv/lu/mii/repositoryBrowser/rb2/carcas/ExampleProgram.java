/*
 * Assembles a runnable browser around an in-memory document that holds one sheet. A field
 * initializer creates the document, so it exists before the constructor builds the source and view
 * workers from it. The constructor then puts the document and both workers into a shared
 * RB2Workers container through an edit that is finished before notifyChanges. The tree and the
 * sheet worker are built on that container. The Qt main window gets the tree and an add-source
 * action, and the sheet is shown in a Swing frame whose closing exits the process.
 */
package lv.lu.mii.repositoryBrowser.rb2.carcas;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import lv.lu.mii.graphlab.IPC.IPCConnection;
import lv.lu.mii.repositoryBrowser.rb2.DataSourcesWorker.DataSourcesWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.AddRemoveSource;
import lv.lu.mii.repositoryBrowser.rb2.DataTreeWorker.DataTreeWorker;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.DataViewsWorker;
import lv.lu.mii.repositoryBrowser.rb2.SheetWorker.SheetWorker;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2Document;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentEditor;
import lv.lu.mii.repositoryBrowser.rb2.document.RB2DocumentReader;
import lv.lu.mii.repositoryBrowser.rb2.document.SheetData;
import lv.lu.mii.repositoryBrowser.rb2.gui.MainWindowGUI;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2Workers;
import lv.lu.mii.repositoryBrowser.rb2.workers.RB2WorkersEditor;

public class ExampleProgram implements WindowListener
{
	private MainWindowGUI window;
	private DataTreeWorker tree;
	private SheetWorker sheet;
	private IPCConnection treeConnection;
	
	private RB2Document document = createTestDocument();
	
	private RB2Workers workers;

	public ExampleProgram() throws FileNotFoundException
	{
		DataSourcesWorker sources = new DataSourcesWorker(document);
		DataViewsWorker views = new DataViewsWorker(document, sources);
		this.workers = new RB2Workers();
		RB2WorkersEditor ed = (RB2WorkersEditor)this.workers.edit(this);
		ed.setDocument(this.document);
		ed.setSources(sources);
		ed.setViews(views);
		this.workers.finishEdit(ed);
		this.workers.notifyChanges();
		// Built only after finishEdit, so it receives a container that already holds the document,
		// sources and views.
		this.tree = new DataTreeWorker(this.workers);
		
		RB2DocumentReader reader = (RB2DocumentReader)this.document.read(this);
		// Index 0 is the sheet added by createTestDocument, and an empty sheet list would throw
		// IndexOutOfBoundsException. This local shadows the sheet field, so the frame title below
		// takes its name from the SheetData, not from the SheetWorker.
		SheetData sheet = (SheetData)reader.getSheets().get(0);
		this.sheet = new SheetWorker(this.workers.getViews(), this.document, sheet);
		this.sheet.getGUI().setBackground(Color.WHITE);
		// The reader is handed back only after the sheet and its worker have been built from it.
		this.document.finishRead(reader);

		this.window = new MainWindowGUI();
		this.window.setWindowTitle("Repository browser 2");
		this.window.setDataTree(tree.getGUI());
		AddRemoveSource addSource = tree.getAddRemoveSource();
		// The toolbar button and the menu action both call performAdd() on the same
		// AddRemoveSource.
		this.window.widgets.addSourceButton.clicked.connect(addSource, "performAdd()");
		this.window.widgets.actionAdd_source.triggered.connect(addSource, "performAdd()");
		this.window.setVisible(true);

		// The sheet is Swing, so it gets a frame of its own; closing that frame ends the program.
		JFrame sheetFrame = new JFrame("Repository browser 2: " + sheet.getName());
		sheetFrame.getContentPane().add(new JScrollPane(this.sheet.getGUI()));
		sheetFrame.addWindowListener(this);
		sheetFrame.setSize(800, 600);
		sheetFrame.setVisible(true);
	}
	
	private RB2Document createTestDocument()
	{
		RB2Document doc = new RB2Document();
		RB2DocumentEditor ed = (RB2DocumentEditor)doc.edit(this);
		ed.addSheet();
		doc.finishEdit(ed);
		return doc;
	}
	
	private void doexit()
	{
		System.exit(0);
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		doexit();
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}
}
