package lv.lu.mii.lx.runtime.stdLib;

/**
 * The L0 runtime's log. It writes to standard error and flushes after each call.
 */
public class Logger
{
	private static Logger instance = null;

	public static Logger inst()
	{
		if (instance == null)
			instance = new Logger();
		return instance;
	}

	public void newLine()
	{
		System.err.println();
		System.err.flush();
	}

	public void wrtStr(String s)
	{
		System.err.print(s);
		System.err.flush();
	}
}
