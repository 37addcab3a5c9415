package BrareBex;

/**
 * Receives the rows of a cache's table list, one call for each row.
 */
interface RowListener {
  void onRow(int rowNumber, String TableSchema, int ColumnSchemaCount, String SQLStatement, String file,
      String LastRead, String userID, int usedBy, int random, int recordSeparator);
}
