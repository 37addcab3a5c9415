package BrareBex;

/**
 * A link of a connection's request chain. Each call goes to the next link (getNext) unless the link handles it;
 * the last link answers it.
 */
public interface RequestContext {
    RequestContext getNext() throws Exception;

    default boolean testConnection() throws Exception {
        return getNext() == null || getNext().testConnection();
    }

    default void open(boolean required) throws Exception {
        if (getNext() != null) {
            getNext().open(required);
        }
    }

    default void startSession() throws Exception {
        if (getNext() != null) {
            getNext().startSession();
        }
    }

    default void endSession() throws Exception {
        if (getNext() != null) {
            getNext().endSession();
        }
    }

    default void resetSession() throws Exception {
        if (getNext() != null) {
            getNext().resetSession();
        }
    }

    default void setMode(int value) throws Exception {
        if (getNext() != null) {
            getNext().setMode(value);
        }
    }

    default void release(PreparedRequest request) throws Exception {
        if (getNext() != null) {
            getNext().release(request);
        }
    }

    default void abort() throws Exception {
        if (getNext() != null) {
            getNext().abort();
        }
    }

    default CatalogInfo[] getCatalogs() throws Exception {
        return getNext() == null ? new CatalogInfo[0] : getNext().getCatalogs();
    }

    default SchemaInfo[] getSchemas(String tableName) throws Exception {
        return getNext() == null ? new SchemaInfo[0] : getNext().getSchemas(tableName);
    }

    default TableInfo[] getTables(String catalog, String schema, String tableName, String[] types) throws Exception {
        return getNext() == null ? new TableInfo[0] : getNext().getTables(catalog, schema, tableName, types);
    }

    default ColumnDefinition[] getColumns(String catalog, String schema, String tableName, String mode) throws Exception {
        return getNext() == null ? new ColumnDefinition[0] : getNext().getColumns(catalog, schema, tableName, mode);
    }

    default VersionColumnInfo[] getVersionColumns(String catalog, String schema, String table) throws Exception {
        return getNext() == null ? null : getNext().getVersionColumns(catalog, schema, table);
    }

    default RowIdentifierInfo[] getBestRowIdentifier(String catalog, String schema, String tableName, int scope) throws Exception {
        return getNext() == null ? null : getNext().getBestRowIdentifier(catalog, schema, tableName, scope);
    }

    default ProcedureInfo[] getProcedures(String catalog, String schema, String procedure) throws Exception {
        return getNext() == null ? new ProcedureInfo[0] : getNext().getProcedures(catalog, schema, procedure);
    }

    default ColumnInfo2[] getImportedKeys(String catalog, String schema, String tableName) throws Exception {
        return getNext() == null ? new ColumnInfo2[0] : getNext().getImportedKeys(catalog, schema, tableName);
    }

    default ColumnInfo2[] getExportedKeys(String catalog, String schema, String tableName) throws Exception {
        return getNext() == null ? new ColumnInfo2[0] : getNext().getExportedKeys(catalog, schema, tableName);
    }

    default KeyColumnInfo[] getPrimaryKeys(String catalog, String schema, String tableName) throws Exception {
        return getNext() == null ? new KeyColumnInfo[0] : getNext().getPrimaryKeys(catalog, schema, tableName);
    }

    default KeyColumnInfo[] getIndexColumns(String catalog, String schema, String tableName) throws Exception {
        return getNext() == null ? new KeyColumnInfo[0] : getNext().getIndexColumns(catalog, schema, tableName);
    }

    /** Makes the request ready to run; a link that has nothing to add hands it on. */
    default PreparedRequest prepare(QueryRequest request) throws Exception {
        return getNext() == null ? request : getNext().prepare(request);
    }

    default RequestMetadata describe(PreparedRequest request) throws Exception {
        return getNext() == null ? null : getNext().describe(request);
    }

    ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception;

    default void commit() throws Exception {
        if (getNext() != null) {
            getNext().commit();
        }
    }

    default void rollback() throws Exception {
        if (getNext() != null) {
            getNext().rollback();
        }
    }

    default void dispose() throws Exception {
        if (getNext() != null) {
            getNext().dispose();
        }
    }

    // ----- added for area sqlengine (SchemaOnlyQuery) -----

    /** Runs the prepared request and gives at most maxRows of its rows (0 or less: all). */
    default ResultSet2 fetchResult(PreparedRequest request, RequestOptions options, int maxRows) throws Exception {
        final ResultSet2 rows = execute(request, options, 0);
        if (maxRows <= 0) {
            return rows;
        }
        return new ResultSet2() {
            private int count;

            public boolean next() throws Exception {
                if (count >= maxRows || !rows.next()) {
                    return false;
                }
                count++;
                return true;
            }

            public void close() throws Exception {
                rows.close();
            }

            public ColumnDefinition[] getColumns() throws Exception {
                return rows.getColumns();
            }

            public Object getValue(int index) throws Exception {
                return rows.getValue(index);
            }
        };
    }
}
