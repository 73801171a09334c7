package lv.lu.mii.lx.runtime.stdLib;

/**
 * An L0 long passed by reference.
 */
public class MutableLong
{
	public long val;
}
