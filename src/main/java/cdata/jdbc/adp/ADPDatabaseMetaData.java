package cdata.jdbc.adp;

import BrareBex.LicenseExceptions;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/**
 * ADP database metadata: the driver's capabilities; catalog listings come from the sys_* system tables.
 */
public class ADPDatabaseMetaData implements DatabaseMetaData {

    private final ADPConnection connection;
    private final String url;

    ADPDatabaseMetaData(ADPConnection connection) {
        this.connection = connection;
        this.url = connection.getUrl();
    }

    /**
     * Selects the rows of a system table whose columns match the given LIKE patterns (null: any).
     */
    private ResultSet query(String table, String[] columns, String[] patterns) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT * FROM [").append(table).append("]");
        java.util.List<String> values = new java.util.ArrayList<String>();
        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i] != null && !"%".equals(patterns[i])) {
                sql.append(values.isEmpty() ? " WHERE [" : " AND [").append(columns[i]).append("] LIKE ?");
                values.add(patterns[i]);
            }
        }
        PreparedStatement ps = connection.prepareStatement(sql.toString());
        for (int i = 0; i < values.size(); i++) {
            ps.setString(i + 1, values.get(i));
        }
        ps.closeOnCompletion();
        return ps.executeQuery();
    }

    @Override
    public Connection getConnection() throws SQLException {
        return connection;
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return connection.isReadOnly();
    }

    @Override
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    @Override
    public boolean isWrapperFor(Class<?> type) throws SQLException {
        return type.isInstance(this);
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        throw new SQLException("Cannot unwrap to " + type.getName());
    }

    public boolean allProceduresAreCallable() throws SQLException { return false; }
    public boolean allTablesAreSelectable() throws SQLException { return true; }
    public String getURL() throws SQLException { return url; }
    public String getUserName() throws SQLException { return connection.getSession().getProperty("User"); }
    public boolean nullsAreSortedHigh() throws SQLException { return false; }
    public boolean nullsAreSortedLow() throws SQLException { return true; }
    public boolean nullsAreSortedAtStart() throws SQLException { return false; }
    public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
    public String getDatabaseProductName() throws SQLException { return "ADP"; }
    public String getDatabaseProductVersion() throws SQLException { return "v2"; }
    public String getDriverName() throws SQLException { return "ADP JDBC Driver"; }
    public String getDriverVersion() throws SQLException { return ADPDriver.MAJOR_VERSION + "." + ADPDriver.MINOR_VERSION; }
    public int getDriverMajorVersion() { return ADPDriver.MAJOR_VERSION; }
    public int getDriverMinorVersion() { return ADPDriver.MINOR_VERSION; }
    public boolean usesLocalFiles() throws SQLException { return false; }
    public boolean usesLocalFilePerTable() throws SQLException { return false; }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
    public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
    public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    public String getIdentifierQuoteString() throws SQLException { return "\""; }
    public String getSQLKeywords() throws SQLException { return ""; }
    public String getNumericFunctions() throws SQLException { return ""; }
    public String getStringFunctions() throws SQLException { return ""; }
    public String getSystemFunctions() throws SQLException { return ""; }
    public String getTimeDateFunctions() throws SQLException { return ""; }
    public String getSearchStringEscape() throws SQLException { return "\\"; }
    public String getExtraNameCharacters() throws SQLException { return ""; }
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
    public boolean supportsColumnAliasing() throws SQLException { return true; }
    public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
    public boolean supportsConvert() throws SQLException { return false; }
    public boolean supportsConvert(int a, int b) throws SQLException { return false; }
    public boolean supportsTableCorrelationNames() throws SQLException { return true; }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return true; }
    public boolean supportsOrderByUnrelated() throws SQLException { return true; }
    public boolean supportsGroupBy() throws SQLException { return true; }
    public boolean supportsGroupByUnrelated() throws SQLException { return true; }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
    public boolean supportsLikeEscapeClause() throws SQLException { return true; }
    public boolean supportsMultipleResultSets() throws SQLException { return false; }
    public boolean supportsMultipleTransactions() throws SQLException { return false; }
    public boolean supportsNonNullableColumns() throws SQLException { return true; }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
    public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return true; }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
    public boolean supportsANSI92FullSQL() throws SQLException { return false; }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
    public boolean supportsOuterJoins() throws SQLException { return true; }
    public boolean supportsFullOuterJoins() throws SQLException { return false; }
    public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
    public String getSchemaTerm() throws SQLException { return "schema"; }
    public String getProcedureTerm() throws SQLException { return "procedure"; }
    public String getCatalogTerm() throws SQLException { return "catalog"; }
    public boolean isCatalogAtStart() throws SQLException { return true; }
    public String getCatalogSeparator() throws SQLException { return "."; }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return true; }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return true; }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return true; }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return true; }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
    public boolean supportsPositionedDelete() throws SQLException { return false; }
    public boolean supportsPositionedUpdate() throws SQLException { return false; }
    public boolean supportsSelectForUpdate() throws SQLException { return false; }
    public boolean supportsStoredProcedures() throws SQLException { return true; }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
    public boolean supportsSubqueriesInExists() throws SQLException { return true; }
    public boolean supportsSubqueriesInIns() throws SQLException { return true; }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
    public boolean supportsUnion() throws SQLException { return true; }
    public boolean supportsUnionAll() throws SQLException { return true; }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
    public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
    public int getMaxCharLiteralLength() throws SQLException { return 0; }
    public int getMaxColumnNameLength() throws SQLException { return 0; }
    public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
    public int getMaxColumnsInIndex() throws SQLException { return 0; }
    public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
    public int getMaxColumnsInSelect() throws SQLException { return 0; }
    public int getMaxColumnsInTable() throws SQLException { return 0; }
    public int getMaxConnections() throws SQLException { return 0; }
    public int getMaxCursorNameLength() throws SQLException { return 0; }
    public int getMaxIndexLength() throws SQLException { return 0; }
    public int getMaxSchemaNameLength() throws SQLException { return 0; }
    public int getMaxProcedureNameLength() throws SQLException { return 0; }
    public int getMaxCatalogNameLength() throws SQLException { return 0; }
    public int getMaxRowSize() throws SQLException { return 0; }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
    public int getMaxStatementLength() throws SQLException { return 0; }
    public int getMaxStatements() throws SQLException { return 0; }
    public int getMaxTableNameLength() throws SQLException { return 0; }
    public int getMaxTablesInSelect() throws SQLException { return 0; }
    public int getMaxUserNameLength() throws SQLException { return 0; }
    public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
    public boolean supportsTransactions() throws SQLException { return false; }
    public boolean supportsTransactionIsolationLevel(int a) throws SQLException { return a == Connection.TRANSACTION_NONE; }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
    public ResultSet getProcedures(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return query("sys_procedures", new String[] { "CatalogName", "SchemaName", "ProcedureName" }, new String[] { catalog, schemaPattern, tableNamePattern }); }
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String tableNamePattern, String d) throws SQLException { return query("sys_procedureparameters", new String[] { "CatalogName", "SchemaName", "ProcedureName", "ColumnName" }, new String[] { catalog, schemaPattern, tableNamePattern, d }); }
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] d) throws SQLException { return query("sys_tables", new String[] { "CatalogName", "SchemaName", "TableName" }, new String[] { catalog, schemaPattern, tableNamePattern }); }
    public ResultSet getSchemas() throws SQLException { return query("sys_schemas", new String[] { "CatalogName", "SchemaName" }, new String[] {  }); }
    public ResultSet getCatalogs() throws SQLException { return query("sys_catalogs", new String[0], new String[0]); }
    public ResultSet getTableTypes() throws SQLException { return query("sys_tabletypes", new String[0], new String[0]); }
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String d) throws SQLException { return query("sys_tablecolumns", new String[] { "CatalogName", "SchemaName", "TableName", "ColumnName" }, new String[] { catalog, schemaPattern, tableNamePattern, d }); }
    public ResultSet getColumnPrivileges(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getTablePrivileges(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getVersionColumns(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getPrimaryKeys(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return query("sys_keycolumns", new String[] { "CatalogName", "SchemaName", "TableName" }, new String[] { catalog, schemaPattern, tableNamePattern }); }
    public ResultSet getImportedKeys(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return query("sys_foreignkeys", new String[] { "CatalogName", "SchemaName", "TableName" }, new String[] { catalog, schemaPattern, tableNamePattern }); }
    public ResultSet getExportedKeys(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return query("sys_foreignkeys", new String[] { "CatalogName", "SchemaName", "ReferencedTableName" }, new String[] { catalog, schemaPattern, tableNamePattern }); }
    public ResultSet getCrossReference(String catalog, String schemaPattern, String tableNamePattern, String d, String e, String f) throws SQLException { return query("sys_foreignkeys", new String[] { "ReferencedCatalogName", "ReferencedSchemaName", "ReferencedTableName", "CatalogName", "SchemaName", "TableName" }, new String[] { catalog, schemaPattern, tableNamePattern, d, e, f }); }
    public ResultSet getTypeInfo() throws SQLException { return query("sys_datatypes", new String[0], new String[0]); }
    public ResultSet getIndexInfo(String catalog, String schemaPattern, String tableNamePattern, boolean d, boolean e) throws SQLException { return query("sys_indexes", new String[] { "CatalogName", "SchemaName", "TableName" }, new String[] { catalog, schemaPattern, tableNamePattern }); }
    public boolean supportsResultSetType(int a) throws SQLException { return a == ResultSet.TYPE_FORWARD_ONLY; }
    public boolean supportsResultSetConcurrency(int a, int b) throws SQLException { return a == ResultSet.TYPE_FORWARD_ONLY && b == ResultSet.CONCUR_READ_ONLY; }
    public boolean ownUpdatesAreVisible(int a) throws SQLException { return false; }
    public boolean ownDeletesAreVisible(int a) throws SQLException { return false; }
    public boolean ownInsertsAreVisible(int a) throws SQLException { return false; }
    public boolean othersUpdatesAreVisible(int a) throws SQLException { return false; }
    public boolean othersDeletesAreVisible(int a) throws SQLException { return false; }
    public boolean othersInsertsAreVisible(int a) throws SQLException { return false; }
    public boolean updatesAreDetected(int a) throws SQLException { return false; }
    public boolean deletesAreDetected(int a) throws SQLException { return false; }
    public boolean insertsAreDetected(int a) throws SQLException { return false; }
    public boolean supportsBatchUpdates() throws SQLException { return true; }
    public ResultSet getUDTs(String a, String b, String c, int[] d) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public boolean supportsSavepoints() throws SQLException { return false; }
    public boolean supportsNamedParameters() throws SQLException { return false; }
    public boolean supportsMultipleOpenResults() throws SQLException { return false; }
    public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
    public ResultSet getSuperTypes(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getSuperTables(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getAttributes(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public boolean supportsResultSetHoldability(int a) throws SQLException { return a == ResultSet.CLOSE_CURSORS_AT_COMMIT; }
    public int getResultSetHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
    public int getDatabaseMajorVersion() throws SQLException { return 2; }
    public int getDatabaseMinorVersion() throws SQLException { return 0; }
    public int getJDBCMajorVersion() throws SQLException { return 4; }
    public int getJDBCMinorVersion() throws SQLException { return 2; }
    public int getSQLStateType() throws SQLException { return DatabaseMetaData.sqlStateSQL; }
    public boolean locatorsUpdateCopy() throws SQLException { return false; }
    public boolean supportsStatementPooling() throws SQLException { return false; }
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { return query("sys_schemas", new String[] { "CatalogName", "SchemaName" }, new String[] { catalog, schemaPattern }); }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
    public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getFunctions(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getFunctionColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public ResultSet getPseudoColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
}
