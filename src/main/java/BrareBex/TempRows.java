package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The rows given to a #TEMP table and, once the input is finished, the columns they hold (each name a row has).
 */
public class TempRows implements InsertOptions
{
	private final Vector<ConfigSource> rows = new Vector<ConfigSource>();
	private final Hashtable<String, ColumnInfo> columns = new Hashtable<String, ColumnInfo>();

	public void addRow(ConfigSource row) {
		rows.add(row);
	}

	public void finish() {
		for (ConfigSource row : rows) {
			for (String name : row.names()) {
				if (!columns.containsKey(name)) {
					columns.put(name, new ColumnInfo(name, null));
				}
			}
		}
	}

	public Hashtable<String, ColumnInfo> getColumns() {
		return columns;
	}

	public ConfigSource[] getRows() {
		return rows.toArray(new ConfigSource[0]);
	}
}
