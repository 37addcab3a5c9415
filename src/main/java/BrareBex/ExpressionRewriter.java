package BrareBex;

/**
 * Rewrites one kind of select expression (a function the server does not know) into others.
 */
interface ExpressionRewriter {

	boolean canRewrite(SqlIdentifier expression);

	BaseStatement rewrite(SqlIdentifier expression) throws Exception;
}
