package BrareBex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept in the order of compare(); items are found by their key.
 */
public abstract class SortedList implements Comparator<Object>
{
	protected final List<Object> items = new ArrayList<Object>();

	protected SortedList(Object[] initial)
	{
		for (Object item : initial)
			add(item);
	}

	/** The key that find() looks items up by. */
	protected abstract String getKey(Object item);

	/** Inserts the item at its place in the order. */
	public void add(Object item)
	{
		int i = Collections.binarySearch(items, item, this);
		items.add(i < 0 ? -i - 1 : i, item);
	}

	public Object find(String key)
	{
		for (Object item : items)
			if (key.equals(getKey(item)))
				return item;
		return null;
	}
}
