package BrareBex;

/**
 * The rows of SELECT ... UNION [ALL] SELECT ...: the rows of each query in turn, under the columns of the first
 * (ScanResult leaves out the repeated rows of a UNION without ALL, as for DISTINCT). The queries must have as many
 * columns.
 */
public class UnionResult implements ResultSet2 {

	private final ResultSet2[] parts;
	private int part;

	public UnionResult(ResultSet2[] parts) {
		this.parts = parts;
	}

	@Override
	public ColumnDefinition[] getColumns() throws Exception {
		ColumnDefinition[] columns = parts[0].getColumns();
		for (ResultSet2 other : parts)
			if (other.getColumns().length != columns.length)
				throw CryptoException.create(ErrorCategory.STMT, "The queries of a UNION must have the same number of columns.");
		return columns;
	}

	@Override
	public boolean next() throws Exception {
		while (part < parts.length) {
			if (parts[part].next())
				return true;
			part++;
		}
		return false;
	}

	@Override
	public Object getValue(int index) throws Exception {
		if (part >= parts.length)
			throw CryptoException.create(ErrorCategory.STMT, "There is no current row.");
		return parts[part].getValue(index);
	}

	@Override
	public void close() throws Exception {
		Exception error = null;
		for (ResultSet2 rows : parts) {
			try {
				rows.close();
			} catch (Exception ex) {
				if (error == null)
					error = ex;
			}
		}
		if (error != null)
			throw error;
	}
}
