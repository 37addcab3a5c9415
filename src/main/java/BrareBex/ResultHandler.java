/*
 * Result processor whose handleResult passes each result set straight to processResult.
 */
package BrareBex;

class ResultHandler extends ResultProcessor {
	@Override
	protected void handleResult(ResultSet2 rs) throws Exception {
		processResult(rs);
	}
}
