/*
 * Counts onRow calls and ignores every argument; the count starts at zero, is never reset, and is
 * read through getCount.
 */
package BrareBex;

class RowCounter implements RowListener {
    private int count = 0;

    public RowCounter() {}
    
    @Override
	public void onRow(int rowNumber,
    				  String TableSchema,
    				  int ColumnSchemaCount,
    				  String SQLStatement,
    				  String file,
                      String LastRead,
                      String userID,
                      int usedBy,
                      int random,
                      int recordSeparator)
    {
        count++;
    }
    
    public int getCount() {return count;}
}
