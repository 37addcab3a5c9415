package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Writes parsed statements and their parts back as SQL text in the dialect of its SqlHandler. execute() writes a
 * statement, keeps it as the last SQL and hands it to the registered listeners; buildSql() only returns it.
 */
public class SqlDispatcher
{
	/** The dialects that SqlDatabase.create knows, by upper-case name. */
	public static final Hashtable<String, SqlDatabase> REGISTRY = new Hashtable<String, SqlDatabase>();

	static
	{
		register("SQLITE", new SqlHandler("\"%s\"", "?", true, true, false, false, false, false));
		register("SQLSERVER", new SqlHandler("[%s]", "?", true, true, true, true, true, false));
		register("MYSQL", new SqlHandler("`%s`", "?", true, false, true, true, false, false));
	}

	private static void register(String name, SqlHandler handler)
	{
		SqlDatabase db = new StandardSqlDatabase(null);
		db.setHandler(handler);
		REGISTRY.put(name, db);
	}

	private final List<DialectListener> listeners = new ArrayList<DialectListener>();
	private SqlHandler handler = new SqlHandler("\"%s\"", "?", true, true, false, false, false, false);
	private String lastSql;
	private String[] columnNames = new String[0];

	/** @param database the SqlDatabase that writes through this dispatcher */
	public SqlDispatcher(SqlDatabase database)
	{
	}

	public void registerListener(ExprList<DialectListener> listeners)
	{
		this.listeners.addAll(listeners);
	}

	public void setHandler(SqlHandler handler)
	{
		this.handler = handler;
	}

	public SqlHandler getHandler()
	{
		return handler;
	}

	public String getLastSql()
	{
		return lastSql;
	}

	/** The names of the columns of the last statement written (its select list or the columns it sets). */
	public String[] getColumnNames()
	{
		return columnNames;
	}

	private void emit(String sql) throws Exception
	{
		lastSql = sql;
		for (DialectListener listener : listeners)
			listener.onSql(sql);
	}

	public void execute(SqlStatement query) throws Exception { emit(buildSql(query)); }

	public void execute(CreateTableStatement create) throws Exception { emit(buildSql(create)); }

	public void execute(TableDefinition create) throws Exception { emit(buildSql(create)); }

	public void execute(RequestDescriptor command) throws Exception { emit(buildSql(command)); }

	/** Both conditions: (def) AND (sel). */
	public void execute(BaseStatement def, BaseStatement sel) throws Exception
	{
		emit(buildSql(new LogicalExpression(def, LogicalOperator.And, sel)));
	}

	public void execute(DmlStatement insert) throws Exception { emit(buildSql(insert)); }

	public void execute(Token cmd) throws Exception { emit(buildSql(cmd)); }

	/** The SET list of a row: col = value, ... */
	public void update(ExprList<SqlIdentifier> row) throws Exception { emit(buildUpdate(row)); }

	/** The condition that finds a row to delete: col = value AND ... */
	public void delete(ExprList<SqlIdentifier> row) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (SqlIdentifier col : row)
		{
			if (sb.length() > 0)
				sb.append(" AND ");
			BaseStatement value = col.getExpression();
			sb.append(identifier(col.getName()));
			if (isNull(value))
				sb.append(" IS NULL");
			else
				sb.append(" = ").append(buildSql(value));
		}
		emit(sb.toString());
	}

	/** A select list: expr [AS alias], ... */
	public void select(ExprList<SqlIdentifier> row) throws Exception { emit(selectList(row)); }

	public String buildUpdate(ExprList<SqlIdentifier> updates) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		List<String> names = new ArrayList<String>();
		for (SqlIdentifier col : updates)
		{
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(identifier(col.getName())).append(" = ").append(buildSql(col.getExpression()));
			names.add(col.getName());
		}
		columnNames = names.toArray(new String[0]);
		return sb.toString();
	}

	/** ORDER BY items: expr [ASC|DESC] [NULLS FIRST|LAST], ... */
	public String buildSelect(ExprList<OrderByItem> columns) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (OrderByItem item : columns)
		{
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(buildSql(item.getExpression()));
			sb.append(item.getOrder() == SortOrder.Desc ? " DESC" : " ASC");
			if (item.getNulls() != null)
				sb.append(" NULLS ").append(item.getNulls());
		}
		return sb.toString();
	}

	/** A row of values: (v1, v2, ...) */
	public String buildInsert(ExprList<BaseStatement> block) throws Exception
	{
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < block.size(); i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(buildSql(block.get(i)));
		}
		return sb.append(")").toString();
	}

	/** [catalog.][schema.]name, as far as the dialect has catalogs and schemas. */
	public String buildSql(Token cmd)
	{
		StringBuilder sb = new StringBuilder();
		if (handler.supportsCatalogs() && !TextUtil.isEmpty(cmd.getCatalog()))
			sb.append(identifier(cmd.getCatalog())).append('.');
		if (handler.supportsSchemas() && !TextUtil.isEmpty(cmd.getSchema()))
			sb.append(identifier(cmd.getSchema())).append('.');
		return sb.append(identifier(cmd.getName())).toString();
	}

	public String buildSql(SqlStatement stmt) throws Exception
	{
		if (stmt instanceof RequestDescriptor)
			return buildSql((RequestDescriptor) stmt);
		if (stmt instanceof DmlStatement)
			return buildSql((DmlStatement) stmt);
		if (stmt instanceof CreateTableStatement)
			return buildSql((CreateTableStatement) stmt);
		throw CryptoException.create(ErrorCategory.STMT, "The statement cannot be written as SQL: {0}",
				new Object[] { stmt == null ? null : stmt.getClass().getSimpleName() });
	}

	public String buildSql(RequestDescriptor select) throws Exception
	{
		StringBuilder sb = new StringBuilder("SELECT ");
		sb.append(selectList(select.getColumns()));
		if (select.getFrom() != null)
		{
			sb.append(" FROM ").append(buildSql(select.getFrom()));
			if (select.getTableAlias() != null)
				sb.append(" AS ").append(identifier(select.getTableAlias()));
		}
		if (select.getWhere() != null)
			sb.append(" WHERE ").append(buildSql(select.getWhere()));
		if (select.getOrderBy() != null && !select.getOrderBy().isEmpty())
			sb.append(" ORDER BY ").append(buildSelect(select.getOrderBy()));
		if (select.getLimitValue() >= 0)
			sb.append(" LIMIT ").append(select.getLimitValue());
		if (select.getOffset() > 0)
			sb.append(select.getLimitValue() >= 0 ? "" : " LIMIT -1").append(" OFFSET ").append(select.getOffset());
		return sb.toString();
	}

	public String buildSql(DmlStatement insert) throws Exception
	{
		ExprList<SqlIdentifier> cols = insert.getSelectList();
		StringBuilder sb = new StringBuilder();
		if (insert.getKind() == StatementKind.INSERT)
		{
			ExprList<BaseStatement> values = new ExprList<BaseStatement>();
			List<String> names = new ArrayList<String>();
			sb.append("INSERT INTO ").append(buildSql(insert.getTable())).append(" (");
			for (SqlIdentifier col : cols)
			{
				if (!names.isEmpty())
					sb.append(", ");
				sb.append(identifier(col.getName()));
				names.add(col.getName());
				values.add(col.getExpression());
			}
			sb.append(") VALUES ").append(buildInsert(values));
			columnNames = names.toArray(new String[0]);
			return sb.toString();
		}
		if (insert.getKind() == StatementKind.UPDATE)
			sb.append("UPDATE ").append(buildSql(insert.getTable())).append(" SET ").append(buildUpdate(cols));
		else if (insert.getKind() == StatementKind.DELETE)
			sb.append("DELETE FROM ").append(buildSql(insert.getTable()));
		else
			throw CryptoException.create(ErrorCategory.STMT, "The statement cannot be written as SQL: {0}",
					new Object[] { insert.getKind() });
		if (insert.getWhere() != null)
			sb.append(" WHERE ").append(buildSql(insert.getWhere()));
		return sb.toString();
	}

	public String buildSql(CreateTableStatement create) throws Exception
	{
		if (create.getSelect() != null)
			return "CREATE TABLE " + buildSql(create.getTable()) + " AS " + buildSql(create.getSelect());
		return createTable(create.getTable(), create.getColumns());
	}

	public String buildSql(TableDefinition create) throws Exception
	{
		return createTable(create.table, create.columns);
	}

	public String buildSql(TableCopy create) throws Exception
	{
		StringBuilder sb = new StringBuilder("CREATE TABLE ");
		sb.append(identifier(create.getTarget().getName()));
		sb.append(" AS SELECT * FROM ").append(buildSql(create.getSource()));
		if (create.getCondition() != null)
			sb.append(" WHERE ").append(buildSql(create.getCondition()));
		return sb.toString();
	}

	private String createTable(Token table, ExprList<ColumnSpec> columns) throws Exception
	{
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(buildSql(table)).append(" (");
		List<String> names = new ArrayList<String>();
		for (ColumnSpec col : columns)
		{
			if (!names.isEmpty())
				sb.append(", ");
			sb.append(identifier(col.name)).append(' ').append(col.dataType);
			if (TextUtil.contains(col.dataType, "CHAR", true) && !TextUtil.isEmpty(col.maxLength)
					&& !"0".equals(col.maxLength))
				sb.append('(').append(col.maxLength).append(')');
			if (!col.nullable)
				sb.append(" NOT NULL");
			if (col.defaultVal != null)
				sb.append(" DEFAULT ").append(literal(col.defaultVal instanceof Number ? ValueType.NUMBER
						: ValueType.STRING, col.defaultVal.toString()));
			names.add(col.name);
		}
		columnNames = names.toArray(new String[0]);
		return sb.append(")").toString();
	}

	private String selectList(ExprList<SqlIdentifier> columns) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		List<String> names = new ArrayList<String>();
		for (SqlIdentifier col : columns)
		{
			if (sb.length() > 0)
				sb.append(", ");
			String alias = col.getAlias();
			if (col.getExpression() != null)
			{
				sb.append(buildSql(col.getExpression()));
				if (alias == null)
					alias = col.getName();
			}
			else
			{
				sb.append(column(col));
				if (alias != null && alias.equals(col.getName()))
					alias = null;
			}
			if (alias != null)
				sb.append(" AS ").append(identifier(alias));
			names.add(alias != null ? alias : col.getName());
		}
		columnNames = names.toArray(new String[0]);
		return sb.toString();
	}

	/** An expression of a WHERE clause, a select item or a value. */
	public String buildSql(BaseStatement def) throws Exception
	{
		if (def instanceof FunctionCall)
		{
			FunctionCall call = (FunctionCall) def;
			StringBuilder sb = new StringBuilder(call.getName()).append('(');
			for (int i = 0; i < call.getArguments().size(); i++)
			{
				if (i > 0)
					sb.append(", ");
				sb.append(buildSql(call.getArguments().get(i)));
			}
			return sb.append(')').toString();
		}
		if (def instanceof SqlIdentifier)
			return column((SqlIdentifier) def);
		if (def instanceof FunctionArgs)
		{
			SqlValue type = def.getType();
			Object value = ((FunctionArgs) def).getLiteral();
			return literal(type.getValueType(), value == null ? null : value.toString());
		}
		if (def instanceof LogicalExpression)
		{
			LogicalExpression logical = (LogicalExpression) def;
			String op = logical.getLogicalOperator() == LogicalOperator.Or ? " OR " : " AND ";
			return "(" + buildSql(logical.getLeft()) + op + buildSql(logical.getRight()) + ")";
		}
		if (def instanceof NotExpression)
			return "NOT (" + buildSql(((NotExpression) def).getOperand()) + ")";
		if (def instanceof ComparisonPredicate)
			return comparison((ComparisonPredicate) def);
		throw CryptoException.create(ErrorCategory.STMT, "The expression cannot be written as SQL: {0}",
				new Object[] { def == null ? null : def.getClass().getSimpleName() });
	}

	private String comparison(ComparisonPredicate p) throws Exception
	{
		String left = buildSql(p.getLeftExpression());
		BaseStatement right = p.getRightExpression();
		switch (p.getComparisonOperator())
		{
		case IN:
		{
			// the values are joined by "," in one constant
			Object joined = right instanceof FunctionArgs ? ((FunctionArgs) right).getLiteral() : null;
			if (joined == null)
				return left + " IN (" + buildSql(right) + ")";
			StringBuilder sb = new StringBuilder(left).append(" IN (");
			String[] values = joined.toString().split(",", -1);
			for (int i = 0; i < values.length; i++)
			{
				if (i > 0)
					sb.append(", ");
				sb.append(literal(ValueType.STRING, values[i]));
			}
			return sb.append(')').toString();
		}
		case IS:
			return left + " IS " + buildSql(right);
		case CUSTOM:
			return left + " " + p.getOperatorText() + " " + buildSql(right);
		default:
			if (isNull(right))
				return left + (p.getComparisonOperator() == Operator.NOT_EQUAL ? " IS NOT NULL" : " IS NULL");
			return left + " " + p.getComparisonOperator().getSymbol() + " " + buildSql(right);
		}
	}

	private static boolean isNull(BaseStatement value)
	{
		return value == null || value instanceof FunctionArgs && value.getType().getValueType() == ValueType.NULL;
	}

	private String column(SqlIdentifier col)
	{
		Token qualifier = col instanceof ColumnRef ? ((ColumnRef) col).getQualifier() : col.getTable();
		String name = "*".equals(col.getName()) ? "*" : identifier(col.getName());
		return qualifier == null ? name : buildSql(qualifier) + "." + name;
	}

	private String identifier(String name)
	{
		return handler.quote(name);
	}

	private String literal(ValueType type, String value)
	{
		if (type == null || type == ValueType.NULL || value == null)
			return "NULL";
		if (type == ValueType.NUMBER || type == ValueType.BOOLEAN)
			return value;
		return (handler.supportsUnicode() ? "N'" : "'") + value.replace("'", "''") + "'";
	}

	// ----- added for area sqlengine (criteria) -----
	/** A select list as SQL text. */
	public String columnsToSql(ExprList<SqlIdentifier> columns) throws Exception
	{
		return selectList(columns);
	}
}
