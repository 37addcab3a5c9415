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
}
