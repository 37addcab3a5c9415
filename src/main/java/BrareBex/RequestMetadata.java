package BrareBex;

/**
 * What a prepared request returns: its columns.
 */
public class RequestMetadata {
    private final ColumnDefinition[] columns;

    public RequestMetadata(ColumnDefinition[] columns) {
        this.columns = columns;
    }

    public ColumnDefinition[] getColumns() {
        return columns;
    }
}
