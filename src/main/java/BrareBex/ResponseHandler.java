/*
 * Callbacks that a response reader calls for each kind of item it meets in a response: status
 * codes, messages, fields, rows, columns, tables, indexes, blobs, files, options, errors and
 * warnings. An implementer must supply a body for every method, since the interface gives no
 * defaults.
 */
package BrareBex;

/**
 * Callback interface for processing protocol response events.
 */
public interface ResponseHandler
{
	void handleCode(int code);

	void handleMessage(int code, String message);

	void handleField(String name, int type, String value);

	/**
	 * Receives the row index plus the row as one encoded string; any decoding is up to the
	 * implementer.
	 */
	void handleRow(int rowIndex, String encodedRow);

	void handleOption(int optionCode, String name, String value, boolean isError);

	void handleWarning(int warningCode, String message);

	void handleFile(String path, String encoding, String compression, String message, boolean[] flags);

	void handleTable(String schemaName, String catalog, String tableName, String comment, int autoIncFlag, String columnDefs, String indexDefs, String fkDefs, String triggerDefs, String constraitDefs);

	void handleError(int errorCode, String errorMsg);

	void handleIndex(String data1, String data2, String data3, int data4, String data5);

	void handleEnd();

	void handleBlob(byte[] data, String name, String size, String timestamp, boolean[] flags);

	void handleText(String text);

	void handleColumn(int position, String name, String alias, String table, String orgTable, String[] attributes, String orgName, long length, boolean[] flags);

	void handleFlag(String name, String value, boolean[] flags);

	void handleData(int code, String name, String value, long length, int type, byte[] data, boolean[] flags);
	void handleStart();
}
