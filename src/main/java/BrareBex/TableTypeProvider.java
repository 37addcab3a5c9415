/*
 * Supplies fixed type filters, TABLE for tables and VIEW for views; neither method reads the
 * stored connection.
 */
package BrareBex;

public class TableTypeProvider implements TableTypeSource, ViewTypeSource
{
    private java.sql.Connection connection;

    @Override
    public void setConnection(java.sql.Connection processor)
    {
        this.connection = processor;
    }

    @Override
    public String[] getTableTypes()
    {
        // A new array on each call, so callers may modify it.
        return new String[] {
                "TABLE"
        };
    }

    @Override
    public String[] getViewTypes()
    {
        return new String[] {
                "VIEW"
        };
    }
}
