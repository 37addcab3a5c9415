package BrareBex;

/**
 * The columns of a record by name, and the names of those a statement selects from it (null: the columns it
 * needs are worked out from the schema).
 */
public class AliasRecord
{
    private final String[] names;
    private final String[] selectedColumns;

    public AliasRecord(String[] names, String[] selectedColumns)
    {
        this.names = names;
        this.selectedColumns = selectedColumns;
    }

    /** The position of the column of that name (any case), or -1. */
    public int indexOf(String name)
    {
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    public String[] getSelectedColumns()
    {
        return selectedColumns;
    }
}
