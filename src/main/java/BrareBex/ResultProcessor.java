package BrareBex;

/**
 * Handles a result; processResult reads one to its end and closes it.
 */
abstract class ResultProcessor {
	protected abstract void handleResult(ResultSet2 rs) throws Exception;

	/** Reads the rows of the result to its end, closes it and returns how many rows it had. */
	protected int processResult(ResultSet2 rs) throws Exception {
		int rows = 0;
		try {
			while (rs.next()) {
				rows++;
			}
		} finally {
			rs.close();
		}
		return rows;
	}
}
