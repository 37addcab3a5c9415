package BrareBex;

public class TermList {
	private final int capacity;
	private final ExpressionList<Expression> items;

	public TermList(int capacity) {
		this(capacity, new ExpressionList<Expression>());
	}

	public TermList(int capacity, ExpressionList<Expression> items) {
		this.capacity = capacity;
		this.items = items;
	}

	public int getCapacity() {
		return capacity;
	}

	public ExpressionList<Expression> getItems() {
		return items;
	}
}
