package BrareBex;

/**
 * A source of rows that is given by an expression of its own (a subquery).
 */
interface TableSource {

	BaseStatement getInnerExpression();

	boolean hasInnerExpression();
}
