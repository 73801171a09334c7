/*
 * Reporting helpers: ShowMessage prints to standard output, while ShowErrMsg, used by the
 * not-found helpers, also writes to the Logger instance with a " !!! " prefix between new lines.
 */
package lv.lu.mii.lx.runtime;

import lv.lu.mii.lx.runtime.stdLib.Logger;

public class Msg {
	static void ShowMessage(String s) {
		System.out.println(s);
	}

	static void ShowErrMsg(String msg) {
		Logger.inst().newLine();
		Logger.inst().wrtStr(" !!! " + msg);
		Logger.inst().newLine();
		System.out.println(msg);
		System.out.flush();
	}

	static void ShowClassDoesNotExist(String className) {
		ShowErrMsg(" Class " + className + " does not exist.");

	}

	static void ShowAssocDoesNotExist(String className, String assocName) {
		ShowErrMsg("Association " + className + " " + assocName
				+ " does not exist.");
	}

}
