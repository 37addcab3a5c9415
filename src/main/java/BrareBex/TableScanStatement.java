package BrareBex;

/**
 * A SELECT from one table: the session's request chain returns the table's rows (filtered, paged and limited as
 * far as the provider could push the query to the server); ScanResult evaluates the WHERE, GROUP BY, HAVING,
 * DISTINCT, ORDER BY, OFFSET/LIMIT and the select list on them. A UNION runs each of its queries so and gives their
 * rows in turn (UnionResult), ordered and limited by its ORDER BY and LIMIT. A FROM with joins reads all rows of each
 * of its tables and joins them in memory (JoinResult).
 */
public class TableScanStatement extends PassThroughStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		RequestDescriptor select = query.getSelect();
		if (select instanceof UnionQuery) {
			close();
			options = opts;
			result = rowsOf(select, opts);
			return result;
		}
		if (select == null || select.getTable() == null)
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		if (!select.getJoins().isEmpty()) {
			close();
			options = opts;
			int count = select.getJoins().size() + 1;
			ResultSet2[] tables = new ResultSet2[count];
			String[] qualifiers = new String[count];
			for (int i = 0; i < count; i++) {
				Token table = i == 0 ? select.getFrom() : select.getJoins().get(i - 1).getTable();
				qualifiers[i] = i > 0 ? table.getAlias() : select.getTableAlias() != null ? select.getTableAlias() : table.getName();
				ExprList<SqlIdentifier> all = new ExprList<SqlIdentifier>();
				all.add(new ColumnRef((Token) null, "*", null, null, false));
				tables[i] = rowsOf(new RequestDescriptor(all, table, null, null, null, null), opts);
			}
			result = new ScanResult(new JoinResult(tables, qualifiers, select.getJoins(), connection), select, connection);
			return result;
		}
		return super.execute(opts);
	}

	/** The rows of a query of a UNION: a table's through the request chain, a SELECT without FROM's one row, a UNION's. */
	private ResultSet2 rowsOf(RequestDescriptor select, RequestOptions opts) throws Exception {
		if (select instanceof UnionQuery) {
			RequestDescriptor[] queries = ((UnionQuery) select).getQueries();
			ResultSet2[] parts = new ResultSet2[queries.length];
			for (int i = 0; i < parts.length; i++)
				parts[i] = rowsOf(queries[i], opts);
			ExprList<SqlIdentifier> all = new ExprList<SqlIdentifier>();
			all.add(new ColumnRef((Token) null, "*", null, null, false));
			RequestDescriptor rows = new RequestDescriptor(all, null, null, null, select.getOrderBy(), select.getLimit());
			rows.setDistinct(select.isDistinct());
			return new ScanResult(new UnionResult(parts), rows, connection);
		}
		ResultSet2 rows = select.isSingleRow() ? new ListResultSet(new ColumnDefinition[0], java.util.List.of(new ConfigSource()))
				: connection.getExecutor().execute(new QueryRequest(connection, new QueryTarget(new SqlQuery(sql, select, StatementKind.SELECT), 1)),
						opts, connection.getTimeoutSeconds());
		return new ScanResult(rows, select, connection);
	}
}
