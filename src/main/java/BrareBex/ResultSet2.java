package BrareBex;

/**
 * The driver's internal row cursor: the rows of a result, one at a time.
 */
public interface ResultSet2
{
    boolean next() throws Exception;

    void close() throws Exception;

    ColumnDefinition[] getColumns() throws Exception;

    Object getValue(int index) throws Exception;
}
