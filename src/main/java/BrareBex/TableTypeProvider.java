package BrareBex;

public class TableTypeProvider implements TableTypeSource, ViewTypeSource
{
    private JdbcConnection connection;

    @Override
    public void setConnection(JdbcConnection processor)
    {
        this.connection = processor;
    }

    @Override
    public String[] getTableTypes()
    {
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
