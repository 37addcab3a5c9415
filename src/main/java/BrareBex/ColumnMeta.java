package BrareBex;

/**
 * A column of a table, by name and position (from 1).
 */
class ColumnMeta {

	private final String tableName;
	private final String columnName;
	private final int ordinal;

	public ColumnMeta(String tableName, String columnName, int ordinal) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.ordinal = ordinal;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
