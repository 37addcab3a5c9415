package BrareBex;

/**
 * A SELECT without FROM (for example SELECT 1): its select list of constants, evaluated once, is its one row
 * (none when its WHERE is not true).
 */
public class SingleRowStatement extends AbstractStatement {

	private ResultSet2 result;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		options = opts;
		result = new ScanResult(new ResultSet2() {
			private boolean read;

			@Override
			public boolean next() {
				boolean first = !read;
				read = true;
				return first;
			}

			@Override
			public void close() {
				read = true;
			}

			@Override
			public ColumnDefinition[] getColumns() {
				return new ColumnDefinition[0];
			}

			@Override
			public Object getValue(int index) throws Exception {
				throw CryptoException.create(ErrorCategory.STMT, "A SELECT without FROM has no table columns.");
			}
		}, query.getSelect(), connection);
		return result;
	}

	@Override
	public void close() throws Exception {
		if (result != null) {
			ResultSet2 rs = result;
			result = null;
			rs.close();
		}
	}

	/** A query changes no rows. */
	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
