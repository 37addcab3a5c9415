package BrareBex;

import java.util.ArrayList;

/**
 * The columns of the table a statement runs against.
 */
public class SchemaContext {

	private final ArrayList<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

	public void addColumn(ColumnDefinition column) {
		columns.add(column);
	}

	public ColumnDefinition findColumn(String name) throws OAuthException {
		for (ColumnDefinition column : columns)
			if (column.getColumnName().equalsIgnoreCase(name))
				return column;
		throw ExceptionFactory.create("Column {0} does not exist.", name);
	}

	// ----- added for area adp (back3) -----

	public int size() {
		return columns.size();
	}

	public ColumnDefinition get(int index) {
		return columns.get(index);
	}

	/** The column of that name (any case), or null. */
	public ColumnDefinition get(String name) {
		for (ColumnDefinition column : columns)
			if (column.getColumnName().equalsIgnoreCase(name))
				return column;
		return null;
	}

	public ColumnDefinition[] getColumns() {
		return columns.toArray(new ColumnDefinition[0]);
	}
}
