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

    // ----- added for area metadata (ResultWrapper, ColumnFilter, ColumnMappedResult, MaxColumnCursor): moving about
    // the rows, a value as a SQL type, the result's hooks. The driver's cursors read forward; one that keeps its rows
    // may move back by overriding these. -----

    /** Moves to the first row. */
    default boolean first() throws Exception
    {
        throw forwardOnly();
    }

    default boolean previous() throws Exception
    {
        throw forwardOnly();
    }

    /** Moves to the row at the index (0 the first). */
    default boolean moveTo(int index) throws Exception
    {
        throw forwardOnly();
    }

    /** Moves to the row of the id: its index. */
    default boolean seek(int rowId) throws Exception
    {
        return moveTo(rowId);
    }

    /** Moves forward over count rows; false when the rows end before. */
    default boolean skip(int count) throws Exception
    {
        for (int i = 0; i < count; i++)
        {
            if (!next())
            {
                return false;
            }
        }
        return true;
    }

    default boolean isBeforeFirst() throws Exception
    {
        throw forwardOnly();
    }

    default boolean isAfterLast() throws Exception
    {
        throw forwardOnly();
    }

    /** The index of the current row (0 the first). */
    default int getPosition()
    {
        throw new UnsupportedOperationException(LicenseExceptions.localize("The cursor does not keep its position."));
    }

    /** The number of rows; -1 while it is not known (a forward cursor knows it at the end only). */
    default int getRowCount() throws Exception
    {
        return -1;
    }

    /** The rows the cursor reads at a time; 0: no hint. */
    default int getFetchSize()
    {
        return 0;
    }

    default int getColumnCount() throws Exception
    {
        return getColumns().length;
    }

    default boolean isColumnHidden(int index) throws Exception
    {
        return getColumns()[index].isHidden();
    }

    /** The value of a column at a row: the cursor moves to the row first. */
    default Object getValueAt(int column, int row) throws Exception
    {
        if (!moveTo(row))
        {
            throw new java.sql.SQLException(LicenseExceptions.localize("There is no row {0}.", String.valueOf(row)));
        }
        return getValue(column);
    }

    /** The value of a column as the Java class of the java.sql.Types type. */
    default Object getValue(int index, int sqlType) throws Exception
    {
        return core.AbstractResultSet.convert(getValue(index), Class.forName(JdbcTypeClasses.toClassName(sqlType)));
    }

    /** A result that takes no options, reports no events or progress, has no use for these. */
    default void setOptions(ResultOptions options)
    {
    }

    default void setListener(ResultListener listener)
    {
    }

    default void setMonitor(ProgressMonitor monitor)
    {
    }

    default void setJob(Job job)
    {
    }

    private static java.sql.SQLException forwardOnly()
    {
        return new java.sql.SQLFeatureNotSupportedException(LicenseExceptions.localize("The result set is forward-only."));
    }

    // ----- added for InfoSchemaRewriter: an existence test -----
    /** Whether the result has a row (moves to its first row). */
    default boolean hasRows() throws Exception {
        return next();
    }
}
