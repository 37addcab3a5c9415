package BrareBex;

/**
 * A statement that queries through the provider (the base of NativeStatement).
 */
public abstract class QueryStatement extends SqlStatement {

	protected QueryStatement(QueryNode parent) {
		super(parent);
	}
}
