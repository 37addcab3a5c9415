package BrareBex;

/**
 * Prepares a parsed SELECT against the connection: the columns of the table it reads, as the request chain lists them.
 */
public class StatementPreparer {

	public ColumnDefinition[] build(ConverterHost con, SqlQuery query) throws Exception {
		Token table = query.getSelect() == null ? null : query.getSelect().getTable();
		if (table == null || table.isSubquery())
			return new ColumnDefinition[0];
		return con.getColumns(table.getCatalog(), table.getSchema(), table.getTableName(), null);
	}
}
