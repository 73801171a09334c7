/*
 * Creates the Qt application before any window is built, then runs its event loop.
 */
package lv.lu.mii.repositoryBrowser.rb2.carcas;

import com.trolltech.qt.gui.QApplication;

import java.io.FileNotFoundException;

public class main
{
	public static final void main(String[] args) throws FileNotFoundException
	{
		new QApplication(args);

		new ExampleProgram();

		QApplication.exec();
	}
}
