package BrareBex;

/**
 * Checks that a SELECT can be sent on its own, apart from the query it is part of.
 */
final class Validator {

	private Validator() {
	}

	/**
	 * Fails unless the SELECT has a table and each table its columns name is one of its own (a column of an
	 * enclosing query ties it to that query's rows).
	 */
	static void validate(RequestDescriptor query) throws OAuthException {
		if (query.getTable() == null)
			throw CryptoException.create(ErrorCategory.STMT, "The query has no table.");
		ExprList<ColumnExpression> columns = new ExprList<ColumnExpression>();
		for (SqlIdentifier item : query.getSelectList())
			if (item instanceof ColumnExpression)
				columns.add((ColumnExpression) item);
		if (query.getWhere() != null)
			columns.addAll(query.getWhere().getColumns());
		for (ColumnExpression column : columns) {
			Token q = column.getQualifier();
			if (q != null && query.findTable(q.getName()) == null && !isJoined(query, q.getName()))
				throw CryptoException.create(ErrorCategory.STMT, "The column {0} belongs to a table outside the query.",
						q.getName() + "." + column.getName());
		}
	}

	private static boolean isJoined(RequestDescriptor query, String name) {
		for (JoinClause join : query.getJoins()) {
			Token t = join.getTable();
			if (t != null && (name.equalsIgnoreCase(t.getAlias()) || name.equalsIgnoreCase(t.getName())))
				return true;
		}
		return false;
	}
}
