package lv.lu.mii.lx.runtime.stdLib;

/**
 * An L0 boolean passed by reference.
 */
public class MutableBoolean
{
	public boolean val;
}
