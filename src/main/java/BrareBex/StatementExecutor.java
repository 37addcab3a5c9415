/*
 * Single-method contract: run a QueryStatement with a converter host and request context,
 * returning SqlIdentifier expressions.
 */
package BrareBex;

public interface StatementExecutor {
	public ExprList<SqlIdentifier> execute(ConverterHost ctx, RequestContext translator, QueryStatement statement) throws Exception;
}
