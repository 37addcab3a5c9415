package BrareBex;

/**
 * Binds a query the engine built to its connection: the tables it names without catalog or schema take the
 * connection's current catalog and schema.
 */
public class ConnectionBinder extends TreeVisitor {

	private final ConverterHost con;

	public ConnectionBinder(ConverterHost con) {
		this.con = con;
	}

	public void bind(SqlQuery query) throws Exception {
		visitQuery(query);
	}

	@Override
	protected Token visitTable(Token table) throws Exception {
		table = super.visitTable(table);
		if (table == null || table.isSubquery() || !table.isUnqualified()
				|| TextUtil.isEmpty(con.getCatalog()) && TextUtil.isEmpty(con.getSchema()))
			return table;
		return Token.builder(con.getCatalog(), con.getSchema(), table.getTableName()).alias(table.getAlias())
				.columnAliases(table.getColumnAliases()).parameters(table.getParameters())
				.joinedTables(table.getJoinedTables()).hints(table.getHints()).options(table.getOptions()).build();
	}
}
