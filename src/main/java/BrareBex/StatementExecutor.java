package BrareBex;

public interface StatementExecutor {
	public ExprList<SqlIdentifier> execute(AppContext ctx, RequestContext translator, QueryStatement statement) throws Exception;
}
