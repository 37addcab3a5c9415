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
		result = new ScanResult(new ListResultSet(new ColumnDefinition[0], java.util.List.of(new ConfigSource())), query.getSelect(),
				connection);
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
