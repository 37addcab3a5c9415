/*
 * Pairs a fixed capacity with an ExprList of statements. Both fields are final, and the
 * one-argument constructor supplies a newly built list. The capacity is only stored; nothing here
 * limits the list to it.
 */
package BrareBex;

public class TermList {
	private final int capacity;
	private final ExprList<BaseStatement> items;

	public TermList(int capacity) {
		this(capacity, new ExprList<BaseStatement>());
	}

	public TermList(int capacity, ExprList<BaseStatement> items) {
		this.capacity = capacity;
		this.items = items;
	}

	public int getCapacity() {
		return capacity;
	}

	/**
	 * Returns the held list itself rather than a copy, so changes made through it affect this
	 * TermList.
	 */
	public ExprList<BaseStatement> getItems() {
		return items;
	}
}
