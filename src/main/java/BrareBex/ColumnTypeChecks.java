package BrareBex;

/**
 * The link of the request chain that checks the types of the columns a table lists: a column whose schema names
 * no data type is a string (the schemas' default for info:datatype).
 */
public class ColumnTypeChecks implements RequestContext {
    static final String DEFAULT_TYPE = "string";

    private final RequestContext next;

    public ColumnTypeChecks(ConnectionContext context, RequestContext next) {
        this.next = next;
    }

    public RequestContext getNext() {
        return next;
    }

    public ColumnDefinition[] getColumns(String catalog, String schema, String tableName, String mode) throws Exception {
        ColumnDefinition[] columns = next.getColumns(catalog, schema, tableName, mode);
        for (ColumnDefinition column : columns) {
            if (TextUtil.isEmpty(column.getOption("info:datatype"))) {
                column.setOption("info:datatype", DEFAULT_TYPE);
            }
        }
        return columns;
    }

    public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception {
        return next.execute(request, options, timeoutSeconds);
    }
}
