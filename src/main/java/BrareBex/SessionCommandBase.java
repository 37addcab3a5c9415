package BrareBex;

/**
 * An operation that works on what bind reads from its session: the table (input "tablename", else the table of the
 * statement in session property "query", without its "#TEMP" suffix), the row of that INSERT statement (rowData,
 * whose columns are result's) and the #TEMP store of the connection (source).
 */
public abstract class SessionCommandBase implements SessionCommand
{
	protected String name;
	protected TempRows result;
	protected TempRows rowData;
	protected Source source;

	public abstract void run(DatabaseSession session) throws OAuthException;

	public abstract String getCommandText();

	public String getName() {
		return getClass().getSimpleName();
	}

	public void execute(DatabaseSession session) throws OAuthException {
		run(session);
	}

	protected void bind(DatabaseSession session) throws OAuthException {
		SqlQuery query = (SqlQuery) session.getProperty("query");
		Token table = query == null ? null : query.getTable();
		name = TextUtil.defaultIfEmpty(session.getStatus().get("tablename"), table == null ? null : table.getName());
		if (TextUtil.isEmpty(name)) {
			throw ErrorFactory.required("Column {0} is required", "tablename");
		}
		if (TextUtil.endsWith(name, "#TEMP", true)) {
			name = name.substring(0, name.length() - "#TEMP".length());
		}
		source = new Source(((ConverterHost) session.getProperty("connection")).getHost(), table);
		rowData = result = new TempRows();
		if (query != null && query.getStatement() != null && query.getStatement().getSelectList() != null) {
			ConfigSource row = new ConfigSource();
			for (SqlIdentifier column : query.getStatement().getSelectList()) {
				ResolvedOperand value = new ResolvedOperand();
				ConfigParser.resolveValue((FunctionArgs) column.getExpression(), value);
				if (value.value != null) {
					row.put(column.getName(), value.value);
				}
			}
			result.addRow(row);
		}
	}

	/** The #TEMP store of the connection, under the catalog (set) and schema (data source) of the statement's table. */
	public static class Source
	{
		private final TempTables tables;
		private final Token table;

		Source(TempTables tables, Token table) {
			this.tables = tables;
			this.table = table;
		}

		public TableWriter openTableWriter() {
			return tables;
		}

		public String getSetName() {
			return table == null ? null : table.getCatalog();
		}

		public String getDataSourceName() {
			return table == null ? null : table.getSchema();
		}
	}
}
