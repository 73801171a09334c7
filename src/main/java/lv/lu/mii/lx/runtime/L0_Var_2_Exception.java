package lv.lu.mii.lx.runtime;

/**
 * Thrown to end an L0 program; the generated main catches it.
 */
public class L0_Var_2_Exception extends Exception
{
	private static final long serialVersionUID = 1L;

	public L0_Var_2_Exception(String msg)
	{
		super(msg);
	}

	public L0_Var_2_Exception(Throwable cause)
	{
		super(cause);
	}
}
