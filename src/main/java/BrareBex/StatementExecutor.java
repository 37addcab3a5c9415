package BrareBex;

public interface StatementExecutor {
	public ExpressionList<Expression> execute(AppContext ctx, StatementContext currentContext, ExecutionOptions options) throws Exception;
}
