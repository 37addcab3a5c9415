package BrareBex;

/**
 * A SELECT from one table: the session's request chain returns the table's rows (filtered, paged and limited as
 * far as the provider could push the query to the server); ScanResult evaluates the WHERE, GROUP BY, HAVING,
 * DISTINCT, ORDER BY, OFFSET/LIMIT and the select list on them. A UNION runs each of its queries so and gives their
 * rows in turn (UnionResult), ordered and limited by its ORDER BY and LIMIT. A FROM with joins reads all rows of each
 * of its tables and joins them in memory (JoinResult). Nested SELECTs (uncorrelated) run once before the query, so
 * and ScanResult evaluates IN, EXISTS, ALL/ANY/SOME and scalar subqueries on their rows.
 */
public class TableScanStatement extends PassThroughStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		RequestDescriptor select = query.getSelect();
		if (select != null)
			runSubqueries(select, opts);
		if (select instanceof UnionQuery || select != null && (select.isSingleRow() || !select.getJoins().isEmpty())) {
			close();
			options = opts;
			result = rowsOf(select, opts);
			return result;
		}
		if (select == null || select.getTable() == null)
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		return super.execute(opts);
	}

	/**
	 * Runs the nested SELECTs of the query's select list, WHERE and HAVING (of each query of a UNION) once, before it,
	 * and keeps their rows in them. A nested SELECT may not name a table of the query around it (correlated).
	 */
	private void runSubqueries(RequestDescriptor select, RequestOptions opts) throws Exception {
		for (BaseStatement node : nodes(select)) {
			if (!(node instanceof SubqueryExpression))
				continue;
			RequestDescriptor inner = (RequestDescriptor) ((SubqueryExpression) node).getQuery();
			runSubqueries(inner, opts);
			checkUncorrelated(inner);
			java.util.ArrayList<Object[]> rows = new java.util.ArrayList<Object[]>();
			ResultSet2 rs = rowsOf(inner, opts);
			try {
				int count = rs.getColumns().length;
				while (rs.next()) {
					Object[] row = new Object[count];
					for (int i = 0; i < count; i++)
						row[i] = rs.getValue(i);
					rows.add(row);
				}
			} finally {
				rs.close();
			}
			((SubqueryExpression) node).setRows(rows);
		}
	}

	/** The nodes of the query's select list, WHERE and HAVING (of each query of a UNION), not those of nested SELECTs. */
	private static java.util.List<BaseStatement> nodes(RequestDescriptor select) {
		java.util.ArrayList<BaseStatement> found = new java.util.ArrayList<BaseStatement>();
		if (select instanceof UnionQuery) {
			for (RequestDescriptor part : ((UnionQuery) select).getQueries())
				found.addAll(nodes(part));
			return found;
		}
		for (SqlIdentifier item : select.getColumns())
			nodes(item.getExpression(), found);
		nodes(select.getWhere(), found);
		nodes(select.getCondition(), found);
		return found;
	}

	private static void nodes(BaseStatement node, java.util.List<BaseStatement> found) {
		if (node == null)
			return;
		found.add(node);
		if (node instanceof LogicalExpression) {
			nodes(((LogicalExpression) node).getLeft(), found);
			nodes(((LogicalExpression) node).getRight(), found);
		} else if (node instanceof NotExpression) {
			nodes(((NotExpression) node).getOperand(), found);
		} else if (node instanceof ComparisonPredicate) {
			nodes(((ComparisonPredicate) node).getLeftExpression(), found);
			nodes(((ComparisonPredicate) node).getRightExpression(), found);
		} else if (node instanceof FunctionCall) {
			for (BaseStatement arg : ((FunctionCall) node).getArguments())
				nodes(arg, found);
		}
	}

	/** A qualified column of a nested SELECT must name one of its own tables (by alias or name). */
	private static void checkUncorrelated(RequestDescriptor inner) throws OAuthException {
		if (inner instanceof UnionQuery) {
			for (RequestDescriptor part : ((UnionQuery) inner).getQueries())
				checkUncorrelated(part);
			return;
		}
		java.util.HashSet<String> tables = new java.util.HashSet<String>();
		if (inner.getTable() != null) {
			tables.add(inner.getTable().getName().toLowerCase());
			if (inner.getTableAlias() != null)
				tables.add(inner.getTableAlias().toLowerCase());
		}
		for (JoinClause join : inner.getJoins()) {
			tables.add(join.getTable().getName().toLowerCase());
			if (join.getTable().getAlias() != null)
				tables.add(join.getTable().getAlias().toLowerCase());
		}
		for (BaseStatement node : nodes(inner)) {
			Token qualifier = node instanceof ColumnRef ? ((ColumnRef) node).getQualifier() : null;
			if (qualifier != null && !tables.contains(qualifier.getName().toLowerCase()))
				throw CryptoException.create(ErrorCategory.STMT, "Correlated subqueries are not supported: {0}.{1} names no table of the subquery.",
						qualifier.getName(), ((ColumnRef) node).getName());
		}
	}

	/**
	 * The rows of a query (of a UNION, or nested): a table's through the request chain, a SELECT without FROM's one
	 * row, a UNION's, a FROM with joins'.
	 */
	private ResultSet2 rowsOf(RequestDescriptor select, RequestOptions opts) throws Exception {
		if (select.getTable() != null && !select.getJoins().isEmpty()) {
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
			return new ScanResult(new JoinResult(tables, qualifiers, select.getJoins(), connection), select, connection);
		}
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
