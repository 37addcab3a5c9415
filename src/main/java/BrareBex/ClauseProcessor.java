package BrareBex;

/**
 * Processes one clause of a SELECT built by the engine: the column names in the expressions the clause keeps
 * (for GROUP BY, the container's aggregates and tagged columns) are replaced by the items of the scope they name.
 */
final class ClauseProcessor extends RewriterBase {

	/** When set, only the columns the engine finds in the table are resolved; the others belong to an outer query. */
	private final ExpressionEngine engine;
	private final Token table;
	private final ClauseType type;
	private ProcessScope outer;
	private ProcessScope scope;

	ClauseProcessor(ExpressionEngine engine, Token table, ClauseType type) {
		this.engine = engine;
		this.table = table;
		this.type = type;
	}

	/**
	 * Processes the clause of the container.
	 * @param outer the scope of the enclosing query, tried when the scope does not hold a name (may be null)
	 * @param scope the items the names refer to
	 */
	void process(Container container, ProcessScope outer, ProcessScope scope) throws Exception {
		if (type != ClauseType.GROUPBY)
			throw new IllegalArgumentException("The " + type + " clause of a container is not processed.");
		this.outer = outer;
		this.scope = scope;
		clause = type;
		container.setAggregates(rewriteList(container.getAggregates()), container.getAggregateFlags());
		container.setTaggedColumns(rewriteList(container.getTaggedColumns()));
	}

	@Override
	protected SqlIdentifier rewriteExpression(SqlIdentifier expr) throws Exception {
		if (!(expr instanceof ColumnRef))
			return super.rewriteExpression(expr);
		if (engine != null && !engine.contains(table, expr, false))
			return expr;
		SqlIdentifier item = scope.resolve(expr);
		if (item == expr && outer != null)
			item = outer.resolve(expr);
		return item;
	}
}
