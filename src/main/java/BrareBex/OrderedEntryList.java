/*
 * Keeps QueueEntry objects in a doubly linked list ordered by ascending priority from the first
 * entry to head, and removes duplicates of the same priority and sequence on insert. A sentinel
 * sits before the first entry and head points at the last. add searches backward from head.
 * Mutations hold a private lock object, and remove can be called from pollFirst and removeByKey
 * because Java monitors are reentrant.
 */
package BrareBex;

class OrderedEntryList {
	/**
	 * The first real entry is always sentinel.next; the sentinel is never returned.
	 */
	private QueueEntry sentinel = new QueueEntry();
	/**
	 * Last entry, or null when the list is empty.
	 */
	private QueueEntry head = null;
	private int size = 0;
	private Object lock = new Object();

	public OrderedEntryList() {}

	public int getSize() {
		return size;
	}

	public QueueEntry getFirst() {
		return sentinel.next;
	}

	public QueueEntry pollFirst() {
		QueueEntry cqe = null;

		synchronized( lock ) {
			cqe = getFirst();
			if (cqe != null) {
				remove( cqe );
				// Clearing next keeps the polled entry from still pointing into the list.
				cqe.next = null;
			}
		}

		return cqe;
	}

	public void add(QueueEntry entry) {
		synchronized( lock ) {
			if( head == null) {
				sentinel.next = entry;
				entry.prev = sentinel;
				entry.next = null;
				head = entry;
				size++;
				return;
			}
	
			// Example: with priorities 1, 3, 5 and adding 4, the walk passes 5, stops at 3, and
			// the new entry goes between 3 and 5.
			boolean add = true;
			QueueEntry current = head;
			while (current != null) {
				// Among equal priorities, an earlier entry with a positive sequence equal to the
				// new one rejects it unless the new entry is repeatable; a sequence of 0 or less
				// never counts as a duplicate.
				if (current.getPriority() == entry.getPriority()) {
					// check for duplicates
					QueueEntry tmp = current;
					add = true;
					while (tmp != null) {
						if (tmp.getPriority() == entry.getPriority()) {
							if (tmp.getSequence() > 0) {
								if (tmp.getSequence() == entry.getSequence()
										&& !entry.isRepeatable()) {
									add = false;
									break;
								}
							}
						} else {
							break;
						}
						tmp = tmp.prev;
					}
	
					if (!add) {
						current = null;
					}
					// A non-duplicate goes after the last entry of its priority, so entries with
					// the same priority keep insertion order.
					break;
				} else {
					if (current.getPriority() < entry.getPriority()) {
						break;
					}
				}
				current = current.prev;
			}
	
			// size grows only when a position was found; a rejected duplicate leaves the list
			// unchanged.
			if (current != null) {
				size++;
				if (current == head) {
					current.next = entry;
					entry.prev = current;
					entry.next = null;
					head = entry;
					return;
				} else {
					entry.next = current.next;
					entry.next.prev = entry;
					current.next = entry;
					entry.prev = current;
				}
			}
		}
	}

	public void remove(QueueEntry entry) {
		synchronized( lock ) {
			// Removing the last entry moves head back one, and reaching the sentinel means the
			// list is empty.
			if (entry == head) {
				head = entry.prev;
				if (head == sentinel) head = null;
			}
	        entry.prev.next = entry.next;
	        if (entry.next != null)
	        	entry.next.prev = entry.prev;
	        size--;
		}
    } 

	/**
	 * Walks forward from the given entry and unlinks the first one whose priority equals data;
	 * returns it, or null if none matches.
	 */
	public QueueEntry removeByKey(QueueEntry entry, long data) {
		QueueEntry foundEntry = null;
		synchronized( lock ) {
			QueueEntry current = entry;
			while( current != null ) {
				if( current.getPriority() == data ) {
					foundEntry = current;
					remove( current );
					break;
				}
				current = current.next;
			}
		}
		return foundEntry;
	}

	public void clear() {
		// A fresh sentinel drops all links at once without visiting the entries.
		sentinel = new QueueEntry();
		head = null;
		size = 0;
	}
}
