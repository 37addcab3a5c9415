package BrareBex;

/**
 * Gives the table types (sys_tabletypes) of a connection.
 */
public interface TableTypeSource
{
    void setConnection(java.sql.Connection connection);

    String[] getTableTypes();
}
