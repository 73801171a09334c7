package lv.lu.mii.graphlab.commonutils.errorgui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Handles errors by displaying a dialog.
 * Note that this is a low level class and cannot link to the internationalization system
 */
public class ErrorGui implements Thread.UncaughtExceptionHandler {

	/**
	 * Install this class as the swing exception handler
	 */
	public static void registerAWTExceptionHandler() {
		// The AWT event thread hands its uncaught exceptions to the default handler, which calls
		// handle(Throwable).
		Thread.setDefaultUncaughtExceptionHandler(new ErrorGui());
	}
	
	public static void reportGenericError(Throwable t, String message, JComponent parent, boolean halt) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Captures the stack trace as text for the dialog, using the platform default charset both
		// ways.
		t.printStackTrace(new PrintStream(stream));
		String trace = new String(stream.toByteArray());

		ErrorDisplay disp = new ErrorDisplay();
		disp.description.setText(message);
		disp.callStack.setText(trace);
		disp.callStack.setCaretPosition(0);
		disp.actionLabel.setText(halt ? "Will now halt\n" : "Continue?\n");

		
		if  (halt)
			JOptionPane.showMessageDialog(parent,disp.mainPanel,"Error",JOptionPane.ERROR_MESSAGE);
		else {
			int result = JOptionPane.showConfirmDialog(parent,disp.mainPanel,"Error",JOptionPane.ERROR_MESSAGE,JOptionPane.ERROR_MESSAGE);
			// The dialog asks "Continue?", so only an explicit "No" halts
			halt = result == JOptionPane.NO_OPTION;
		}
		
		
		// Exit status -1, which most shells report as 255.
		if  (halt) System.exit(-1);
	}
	
	/**
	 * Called when a disk file cannot be found.
	 * @param message description of the error
	 * @param oldFile A file reference to the missing file
	 * @return null to continue, a file to replace the original
	 */
	public static File reportFileNotFoundError(String message, File oldFile) {
		return null;
	}

	
	/**
	 * Never halts unless the user answers No.
	 */
	public void handle(Throwable t) {
		reportGenericError(t,"Got exception",null,false);
	}

	public void uncaughtException(Thread thread, Throwable t) {
		handle(t);
	}

	
	
}
