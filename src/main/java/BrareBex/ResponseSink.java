/*
 * Receives a response stream in pieces: each response, keyed by responseId and often a subId, is
 * opened, written line by line or as raw data, then closed, flushed, finished or cancelled.
 * Separate writes carry errors with an SQL state, query descriptions, flag arrays and result
 * lines.
 */
package BrareBex;

public interface ResponseSink extends SinkBase {
	public void open(int responseId, String subId);
	public void writeLine(String line, int responseId, String subId);
	public void close(int responseId, String subId);
	public void flush(int responseId);
	public void cancel(int responseId, String subId);
	public void writeText(String line, String subId);
	public void writeError(int responseId, String sqlState, String errorMsg);
	public void writeFlags(String line, boolean[] flags);
	public void writeQuery(String sqlText, String offset, String rowCount,
		String tableName, String shardId, boolean includeErrors);
	public void finish(int responseId);
	public void writeResultLine(String line, int resultSet, String statementId);
	public void writeData(int responseId, long sequence, int offset, byte[] outputBuffer);
}
