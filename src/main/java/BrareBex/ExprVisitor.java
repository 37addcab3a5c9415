package BrareBex;

/**
 * Visits the identifiers of a SQL expression.
 */
public interface ExprVisitor {

	void visit(SqlIdentifier identifier) throws Exception;
}
