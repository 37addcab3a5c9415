package BrareBex;

import java.util.List;

/**
 * The rows of a list of records (ConfigSource), read by the names of the columns.
 */
class ListResultSet implements ResultSet2 {

	private final ColumnDefinition[] columns;
	private final List rows;
	private int position = -1;

	public ListResultSet(ColumnDefinition[] columns, List rows) {
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public boolean next() {
		if (position < rows.size()) {
			position++;
		}
		return position < rows.size();
	}

	@Override
	public void close() {
		position = rows.size();
	}

	@Override
	public ColumnDefinition[] getColumns() {
		return columns;
	}

	@Override
	public Object getValue(int index) throws Exception {
		if (position < 0 || position >= rows.size()) {
			throw new IllegalStateException("The cursor is not on a row.");
		}
		return ((ConfigSource) rows.get(position)).get(columns[index].getColumnName());
	}
}
