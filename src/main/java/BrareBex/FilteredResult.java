package BrareBex;

import java.util.Hashtable;
import java.util.List;

/**
 * The rows of a statement evaluated over rows given to it (records), with the columns that the table it reads lists
 * (setTables: lower-case table name to its TableMetadata). Given no rows, it describes the statement's columns only.
 */
public class FilteredResult implements ResultSet2 {

	private final ConverterHost host;
	private final SqlStatement statement;
	private final List rows;
	private Hashtable<String, TableMetadata> tables = new Hashtable<String, TableMetadata>();
	private ResultSet2 result;

	public FilteredResult(ConverterHost host, SqlStatement statement, List rows) {
		this.host = host;
		this.statement = statement;
		this.rows = rows;
	}

	public void setTables(Hashtable<String, TableMetadata> tables) {
		this.tables = tables;
	}

	private ResultSet2 result() {
		if (result == null) {
			ColumnDefinition[] columns = new ColumnDefinition[0];
			Token table = statement.getTable() == null ? null : statement.getTable().getBaseTable();
			TableMetadata meta = table == null || table.getName() == null ? null : tables.get(table.getName().toLowerCase());
			if (meta != null) {
				columns = new ColumnDefinition[meta.getColumnCount()];
				for (int i = 0; i < columns.length; i++)
					columns[i] = meta.getColumn(i);
			}
			ResultSet2 source = new ListResultSet(columns, rows);
			result = statement instanceof RequestDescriptor ? new ScanResult(source, (RequestDescriptor) statement, host) : source;
		}
		return result;
	}

	@Override
	public boolean next() throws Exception {
		return result().next();
	}

	@Override
	public void close() throws Exception {
		result().close();
	}

	@Override
	public ColumnDefinition[] getColumns() throws Exception {
		return result().getColumns();
	}

	@Override
	public Object getValue(int index) throws Exception {
		return result().getValue(index);
	}
}
