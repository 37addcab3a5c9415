package BrareBex;

import java.util.ArrayList;

/**
 * Base of the typed lists: holds the items, the subclasses cast them on the way out.
 */
class ObjectList {
	protected ArrayList<Object> items = new ArrayList<Object>();

	public void add(Object item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}
}
