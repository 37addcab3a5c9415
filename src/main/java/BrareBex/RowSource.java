package BrareBex;

/**
 * Interface used to retrieve rows from a source.
 */
public interface RowSource {
    /**
     * @return The number of columns in the source.
     */
    public int getColumnCount();
    
    /**
     * Retrieves the row at the given index.
     * 
     * @param rowIndex  The index of the row to return.
     * @return  The row data.
     */
    public RowData getRow(int rowIndex) throws Exception;
}
