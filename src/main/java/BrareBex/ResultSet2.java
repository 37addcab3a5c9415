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

    /**
     * Ties the rows to the request chain link that made them (a result that asks the chain for more pages uses it);
     * a result that holds all its rows has no use for it.
     */
    default void setOwner(RetryingDelegate owner) throws Exception
    {
    }
}
