package BrareBex;

import java.util.ArrayList;

/**
 * Base of the value lists: holds the values, the subclasses cast them on the way out.
 */
class ValueList {
	protected ArrayList<Object> values = new ArrayList<Object>();

	public void add(Object value) {
		values.add(value);
	}

	public int size() {
		return values.size();
	}
}
