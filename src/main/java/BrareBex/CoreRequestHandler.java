package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The last link of the request chain: runs the provider's operations (ProviderRegistry.operationClasses, by name
 * "RSSBUS.ADPADOOPS.<OP>") on a session that holds the connection and the query, and collects the rows they commit.
 */
public class CoreRequestHandler implements RequestContext {
    static final String OP_PREFIX = "RSSBUS.ADPADOOPS.";

    private final ConnectionContext context;
    private final RequestContext next;

    public CoreRequestHandler(ConnectionContext context, RequestContext next) {
        this.context = context;
        this.next = next;
    }

    public RequestContext getNext() {
        return next;
    }

    public boolean testConnection() throws Exception {
        runOperation("TESTCONNECTION", null, new RowCursor());
        return true;
    }

    /**
     * The table's columns, as the LISTCOLUMNS operation lists them (one committed row per column).
     */
    public ColumnDefinition[] getColumns(String catalog, String schema, String tableName, String mode) throws Exception {
        RowCursor input = new RowCursor();
        input.setAttr("tablename", tableName);
        Vector<RowCursor> rows = runOperation("LISTCOLUMNS", null, input);
        ColumnDefinition[] columns = new ColumnDefinition[rows.size()];
        for (int i = 0; i < columns.length; i++) {
            RowCursor row = rows.get(i);
            columns[i] = new ColumnDefinition(row.getAttr("ColumnName"), null);
            for (Object name : row.getNames("*", true)) {
                if (row.getAttr((String) name) != null) {
                    columns[i].setOption((String) name, row.getAttr((String) name));
                }
            }
        }
        return columns;
    }

    /** The query as the provider's query evaluation (ProviderRegistry's QueryEvaluation) makes it ready. */
    public PreparedRequest prepare(QueryRequest request) throws Exception {
        Class type = (Class) ProviderRegistry.defaultSettings.get(ConnectionOption.QueryEvaluation);
        ApiQueryProcessor evaluation = (ApiQueryProcessor) type.getDeclaredConstructor().newInstance();
        evaluation.initialize();
        return evaluation.prepare(request);
    }

    /**
     * Runs the query through the operation of its kind: a SELECT through SELECT, page by page (the rows hold the
     * table's columns) until the pages end or the query evaluation's rows needed are there; INSERT, UPDATE and CALL/EXEC
     * through INSERT, UPDATE and EXECUTEOPERATION (their committed rows are the result); a sys_* table through LISTTABLES.
     */
    public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception {
        QueryRequest query = request.getQueryRequest();
        SqlQuery sql = request instanceof QueryResult ? ((QueryResult) request).getQuery() : query.getTarget().getQuery();
        int needed = request instanceof QueryResult ? ((QueryResult) request).getRowsNeeded() : -1;
        Token target = sql.getTable();
        String op = sql.getKind() == StatementKind.SELECT ? "SELECT" : sql.getKind() == StatementKind.INSERT ? "INSERT"
            : sql.getKind() == StatementKind.UPDATE ? "UPDATE" : sql.getKind() == StatementKind.SP ? "EXECUTEOPERATION" : null;
        if (op == null || target == null) {
            throw ExceptionFactory.create("The statement is not supported by the ADP provider: {0}", sql.getSql());
        }
        String table = target.getName();
        RowCursor input = new RowCursor();
        input.setAttr(op.equals("EXECUTEOPERATION") ? "procedurename" : "tablename", table);
        if (op.equals("SELECT") && TableUtil.isCatalogTable(target.getCatalog(), target.getSchema(), table)) {
            if (!table.equalsIgnoreCase("sys_tables")) {
                throw ExceptionFactory.create("The system table {0} is not supported by the ADP provider.", table);
            }
            input.setAttr("tablename", "");
            op = "LISTTABLES";
        }
        if (!op.equals("SELECT")) {
            Vector<ConfigSource> rows = new Vector<ConfigSource>();
            ColumnDefinition[] columns = null;
            for (RowCursor row : runOperation(op, sql, input)) {
                if (columns == null) {
                    Vector names = row.getNames("*", true);
                    columns = new ColumnDefinition[names.size()];
                    for (int i = 0; i < columns.length; i++) {
                        columns[i] = new ColumnDefinition((String) names.get(i), null);
                    }
                }
                rows.add(new ResultRow2(row));
            }
            return new ListResultSet(columns == null ? new ColumnDefinition[0] : columns, rows);
        }
        ColumnDefinition[] columns = getColumns(null, null, table, null);
        Vector<ConfigSource> records = new Vector<ConfigSource>();
        String next = null;
        do {
            // one call per page: the operation leaves the key of the next page (rows@next) when its page was full
            input = new RowCursor();
            input.setAttr("tablename", table);
            if (next != null) {
                input.setAttr("rows@next", next);
            }
            PageKeys pages = new PageKeys();
            for (RowCursor row : runOperation("SELECT", sql, input, pages)) {
                records.add(new ResultRow2(row));
            }
            next = pages.next == null || pages.next.equals(next) ? null : pages.next;
        } while (next != null && (needed < 0 || records.size() < needed));
        return new ListResultSet(columns, records);
    }

    private Vector<RowCursor> runOperation(String op, SqlQuery query, RowCursor input) throws Exception {
        return runOperation(op, query, input, new PageKeys());
    }

    private Vector<RowCursor> runOperation(String op, SqlQuery query, RowCursor input, PageKeys pages) throws Exception {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put("connection", context.getHost());
        properties.put("logger", context.getHost().getLogger());
        if (query != null) {
            properties.put("query", query);
        }
        properties.put("PageProvider", pages);
        final Vector<RowCursor> rows = new Vector<RowCursor>();
        ScriptContext script = new ScriptContext(OP_PREFIX + op, context.getOperations(), properties, new RowCursor(),
            new RowCursor(), null);
        script.callByName(OP_PREFIX + op, input, new RowSetWriter(row -> rows.add(((ResultRow2) row).getCursor())), null, null);
        return rows;
    }

    /** Where an operation leaves the key of the next page of its rows. */
    static class PageKeys implements KeyedPageProvider {
        String next;
        boolean keyed;

        public void setNextPageKey(String key) {
            next = key;
        }

        public void setKeyed(boolean keyed) {
            this.keyed = keyed;
        }
    }
}
