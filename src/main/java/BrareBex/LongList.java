package BrareBex;

/**
 * A list of long values (offsets).
 */
class LongList extends ObjectList {
	public boolean isEmpty() {
		return items.isEmpty();
	}

	public long get(int i) {
		return ((Long) items.get(i)).longValue();
	}
}
