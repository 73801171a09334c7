package lv.lu.mii.graphlab.commonutils.datastructures.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list that keeps insertion order and holds each element (by equals) once:
 * adding an element that is already present changes nothing and returns false.
 */
public class OrderedSet extends AbstractList {

	private List items = new ArrayList();

	private Set members = new HashSet();

	public Object get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public boolean add(Object o) {
		if (!members.add(o))
			return false;
		items.add(o);
		modCount++;
		return true;
	}

	public Object remove(int index) {
		Object o = items.remove(index);
		members.remove(o);
		modCount++;
		return o;
	}

	public boolean remove(Object o) {
		if (!members.remove(o))
			return false;
		items.remove(o);
		modCount++;
		return true;
	}

	public boolean contains(Object o) {
		return members.contains(o);
	}

	public void clear() {
		items.clear();
		members.clear();
		modCount++;
	}
}
