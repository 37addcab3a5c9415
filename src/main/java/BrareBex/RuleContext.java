package BrareBex;

/**
 * The parsed query that rewrite rules work on.
 */
class RuleContext {

	private final SqlQuery query;

	RuleContext(SqlQuery query) {
		this.query = query;
	}

	SqlQuery getQuery() {
		return query;
	}
}
