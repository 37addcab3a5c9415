package BrareBex;

/**
 * An expression of a SQL statement.
 */
public interface ExprNode {

	/** The expression as a node of the statement tree. */
	default BaseStatement asStatement() {
		return (BaseStatement) this;
	}
}
