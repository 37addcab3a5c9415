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
     * table's columns) until the pages end or the query evaluation's rows needed are there, the pages after the first
     * as the reader goes (PagedResult); INSERT, UPDATE and CALL/EXEC
     * through INSERT, UPDATE and EXECUTEOPERATION (their committed rows are the result); a sys_* table by getCatalogTable.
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
            return getCatalogTable(table, sql);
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
        return new PagedResult(getColumns(null, null, table, null), sql, table, needed);
    }

    /**
     * sys_tables: the LISTTABLES rows; sys_tablecolumns: the LISTCOLUMNS rows (with their Ordinal) of the tables that
     * have a schema and whose name the WHERE's TableName LIKE takes. Each row also holds the connection's
     * CatalogName and SchemaName, which the metadata queries filter on; the statement evaluates the WHERE on the rows.
     */
    private ResultSet2 getCatalogTable(String table, SqlQuery sql) throws Exception {
        boolean columns = table.equalsIgnoreCase("sys_tablecolumns");
        if (!columns && !table.equalsIgnoreCase("sys_tables")) {
            throw ExceptionFactory.create("The system table {0} is not supported by the ADP provider.", table);
        }
        RowCursor input = new RowCursor();
        input.setAttr("tablename", "");
        String pattern = columns && sql.getSelect() != null ? getTableNamePattern(sql.getSelect().getWhere()) : null;
        Vector<ConfigSource> rows = new Vector<ConfigSource>();
        for (RowCursor row : runOperation("LISTTABLES", sql, input)) {
            String name = row.getAttr("TableName");
            if (columns && (pattern != null && !ConditionEvaluator.like(name, pattern)
                || ConfigParser.getTableInfo(context.getHost(), name, false) == null)) {
                continue;
            }
            Vector<RowCursor> tableRows = new Vector<RowCursor>();
            if (columns) {
                input = new RowCursor();
                input.setAttr("tablename", name);
                tableRows = runOperation("LISTCOLUMNS", null, input);
            } else {
                tableRows.add(row);
            }
            for (int i = 0; i < tableRows.size(); i++) {
                tableRows.get(i).setAttr("CatalogName", context.getHost().getCatalog());
                tableRows.get(i).setAttr("SchemaName", context.getHost().getSchema());
                if (columns) {
                    tableRows.get(i).setAttr("Ordinal", String.valueOf(i));
                }
                rows.add(new ResultRow2(tableRows.get(i)));
            }
        }
        String[] names = columns ? new String[] { "CatalogName", "SchemaName", "TableName", "ColumnName", "DataTypeName",
            "ColumnSize", "NumericPrecision", "NumericScale", "IsNullable", "Description", "Ordinal", "IsKey", "IsReadOnly",
            "IsHidden" } : new String[] { "CatalogName", "SchemaName", "TableName", "TableType", "Description" };
        ColumnDefinition[] definitions = new ColumnDefinition[names.length];
        for (int i = 0; i < names.length; i++) {
            definitions[i] = new ColumnDefinition(names[i], null);
        }
        return new ListResultSet(definitions, rows);
    }

    /** The pattern of the WHERE's TableName LIKE (in an AND), or null. */
    private static String getTableNamePattern(BaseStatement where) {
        if (where instanceof LogicalExpression && ((LogicalExpression) where).getLogicalOperator() == LogicalOperator.And) {
            String pattern = getTableNamePattern(((LogicalExpression) where).getLeft());
            return pattern != null ? pattern : getTableNamePattern(((LogicalExpression) where).getRight());
        }
        if (where instanceof ComparisonPredicate) {
            ComparisonPredicate cmp = (ComparisonPredicate) where;
            if ("LIKE".equalsIgnoreCase(cmp.getOperatorText()) && cmp.getLeftExpression() instanceof ColumnRef
                && cmp.getRightExpression() instanceof FunctionArgs
                && ((ColumnRef) cmp.getLeftExpression()).getName().equalsIgnoreCase("TableName")) {
                Object value = ((FunctionArgs) cmp.getRightExpression()).getLiteral();
                return value == null ? null : value.toString();
            }
        }
        return null;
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

    /**
     * The rows of a SELECT: the first page is run at once (its error is the execute's), the next ones by a producer
     * thread that starts at the first next(). Each page's committed rows go into a PageQueue that the reader takes them
     * from as they arrive; the producer's error reaches the reader after the rows before it; close() stops the producer.
     * A page refused for its token renews it once through the owner, the chain's RetryingDelegate.
     */
    class PagedResult implements ResultSet2, Runnable {
        static final int PAGE_ROWS = 100;

        private final ColumnDefinition[] columns;
        private final SqlQuery sql;
        private final String table;
        private final int needed;
        private final PageQueue queue;
        private RetryingDelegate owner;
        private Thread producer;
        private boolean more;
        private String next;
        private int count;
        private volatile boolean stopped;
        private volatile Throwable error;
        private ReadableRow page;
        private int row;

        PagedResult(ColumnDefinition[] columns, SqlQuery sql, String table, int needed) throws Exception {
            this.columns = columns;
            this.sql = sql;
            this.table = table;
            this.needed = needed;
            String[] names = new String[columns.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = columns[i].getColumnName();
            }
            queue = new PageQueue(0, context.getHost());
            queue.initialize(PAGE_ROWS * names.length, names);
            more = fetchPage();
            if (!more) {
                queue.close();
            }
        }

        /** Runs the next page into the queue; false once the pages end or the rows needed are there. */
        private boolean fetchPage() throws Exception {
            // one call per page: the operation leaves the key of the next page (rows@next) when its page was full
            RowCursor input = new RowCursor();
            input.setAttr("tablename", table);
            if (next != null) {
                input.setAttr("rows@next", next);
            }
            PageKeys pages = new PageKeys();
            Vector<RowCursor> rows = runOperation("SELECT", sql, input, pages);
            for (int i = 0; i < rows.size() && !stopped; i += PAGE_ROWS) {
                WritableRow part = queue.acquireRow();
                part.setRowCount(Math.min(PAGE_ROWS, rows.size() - i));
                for (int j = i; j < rows.size() && j < i + PAGE_ROWS; j++) {
                    for (ColumnDefinition column : columns) {
                        part.setValue(j - i, column.getColumnName(), rows.get(j).getAttr(column.getColumnName()));
                    }
                }
                queue.releaseRow(part);
            }
            count += rows.size();
            next = pages.next == null || pages.next.equals(next) ? null : pages.next;
            return next != null && (needed < 0 || count < needed);
        }

        public void run() {
            boolean renewed = false;
            try {
                while (!stopped) {
                    try {
                        if (!fetchPage()) {
                            break;
                        }
                        renewed = false;
                    } catch (OAuthException e) {
                        // a page refused for its token: the owner renews it once, then the page is asked for again
                        if (owner == null || renewed || ErrorFactory.findAuthError(e) == null) {
                            throw e;
                        }
                        owner.refreshAuthentication();
                        renewed = true;
                    }
                }
            } catch (Throwable e) {
                error = e;
            } finally {
                queue.close();
            }
        }

        public boolean next() throws Exception {
            if (more) {
                more = false;
                producer = new Thread(this, "ADP SELECT pages");
                producer.setDaemon(true);
                producer.start();
            }
            if (page != null && ++row < page.getRowCount()) {
                return true;
            }
            if (page != null) {
                page.release();
            }
            row = 0;
            page = queue.fetchRow(-1);
            if (page == null && producer != null) {
                producer.join(); // the queue is closed: the producer has ended and its error, if any, is set
            }
            if (page == null && error instanceof Error) {
                throw (Error) error;
            }
            if (page == null && error != null) {
                throw (Exception) error;
            }
            return page != null;
        }

        public void close() throws Exception {
            stopped = true;
            queue.close();
            queue.clear();
        }

        public ColumnDefinition[] getColumns() {
            return columns;
        }

        public Object getValue(int index) throws Exception {
            if (page == null) {
                throw new IllegalStateException("The cursor is not on a row.");
            }
            return page.getValue(row, columns[index].getColumnName());
        }

        public void setOwner(RetryingDelegate owner) {
            this.owner = owner;
        }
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
