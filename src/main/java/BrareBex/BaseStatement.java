package BrareBex;

public abstract class BaseStatement implements QueryNode {

	/**
	 * Returns true when the statement has no data
	 */
	public abstract boolean isEmpty();

	public abstract SqlValue getType();

	protected abstract void copyFrom(BaseStatement qs);

	/**
	 * Clones the statement
	 */
	@Override
	public abstract Object clone();
}
