package BrareBex;

/**
 * An entry of an OrderedEntryList, linked to its neighbours and ordered by priority; entries of the same
 * priority and sequence are kept once unless the entry is repeatable.
 */
class QueueEntry {
	QueueEntry prev = null;
	QueueEntry next = null;
	private long priority;
	private long sequence;
	private boolean repeatable;

	QueueEntry() {}

	QueueEntry(long priority, long sequence, boolean repeatable) {
		this.priority = priority;
		this.sequence = sequence;
		this.repeatable = repeatable;
	}

	public long getPriority() {
		return priority;
	}

	public long getSequence() {
		return sequence;
	}

	public boolean isRepeatable() {
		return repeatable;
	}
}
