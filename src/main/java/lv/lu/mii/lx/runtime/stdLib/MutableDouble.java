package lv.lu.mii.lx.runtime.stdLib;

/**
 * An L0 double passed by reference.
 */
public class MutableDouble
{
	public double val;
}
