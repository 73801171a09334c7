package lv.lu.mii.lx.runtime;

import java.util.ArrayList;

/**
 * A list that is only added to, so the indices a state walks by stay valid.
 */
public class ExpandOnlyList<E> extends ArrayList<E>
{
	private static final long serialVersionUID = 1L;
}
