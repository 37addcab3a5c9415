/*
 * Forwards provider calls to the next RequestContext in a chain and wraps most of them in
 * authentication retry. A typical method first calls beginCall with a call type, then forwards to
 * target. If target throws an OAuthException that handleError accepts, authentication is reset and
 * the same method is called again recursively with the same arguments; any other OAuthException is
 * rethrown. When target is null, calls do nothing and return true, empty arrays or null. find
 * locates the delegate in a host's chain through getNext.
 */
package BrareBex;

public final class RetryingDelegate extends ProviderBase implements ContextListener, AuthenticatedProvider, StatefulProvider, RequestContext {
    /**
     * The next context in the chain; it may be null, since the constructor does not check it.
     */
    private RequestContext target = null;

    public RetryingDelegate(ConnectionContext settings, RequestContext target) {
        super(settings);
        this.target = target;
    }
    
    /**
     * Walks from the host's first context along getNext and returns the first RetryingDelegate it
     * meets, or null when the chain ends without one.
     */
    public static RetryingDelegate find(ConverterHost host) throws Exception {
        RequestContext context = host.getFirstContext();
        while (context != null) {
            if (context instanceof RetryingDelegate) {
                return (RetryingDelegate) context;
            }
            context = context.getNext();
        }

        return null;
    }

    // Resets authentication and reports whether the failed call should be retried
    private boolean handleError(OAuthException error) throws Exception {
        boolean retry = false;

        // Retries only when the error contains an authentication error and getAuthRetryCount is
        // non-zero. Nothing in this class changes that count, so each recursive retry checks the
        // same condition again.
        if (ErrorFactory.findAuthError(error) != null && getAuthRetryCount() != 0) {
            resetAuthentication();
            retry = true;
        }

        return retry;
    }

    /**
     * Clears authentication, then begins a data-type call; nothing is forwarded to target.
     */
    public void refreshAuthentication() throws Exception {
        resetAuthentication();

        beginCall(CallType.CALL_TABLE_DATA);
    }

    /**
     * Returns true when there is no target. On a retriable error the whole method runs again,
     * including beginCall.
     */
    public boolean testConnection() throws Exception {
        boolean connected = true;
        
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                connected = target.testConnection();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return testConnection();
            }
            throw ex;
        }
        
        return connected;
    }
    
    /**
     * open, startSession, endSession, resetSession, setMode and commit all follow this void
     * pattern: a retriable error re-invokes the method, and any other OAuthException is rethrown.
     */
    public void open(boolean required) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        
        try {
            if (target != null)
                target.open(required);
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                open(required);
            }
            else {
                throw ex;
            }
        }
    }
    
    public void startSession() throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                target.startSession();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                startSession();
            }
            else {
                throw ex;
            }
        }
    }
    
    public void endSession() throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                target.endSession();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                endSession();
            }
            else {
                throw ex;
            }
        }
    }
    
    public void resetSession() throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                target.resetSession();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                resetSession();
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Returns the wrapped context so that find and other chain walkers can step past this
     * delegate.
     */
    @Override
    public RequestContext getNext() throws Exception {
        return target;
    }

    @Override
    public void setMode(int value) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                target.setMode(value);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                setMode(value);
            }
            else {
                throw ex;
            }
        }
    }
    
    /**
     * Passes straight through, with no beginCall and no retry, as getVersionColumns,
     * getBestRowIdentifier, prepare, describe and dispose also do.
     */
    @Override
    public void release(PreparedRequest request) throws Exception {
        if (target != null) 
            target.release(request);
    }
    
    /**
     * Does not forward the abort to target.
     */
    @Override
    public void abort() throws Exception {
        // NO-OP
    }
    
    /**
     * This and the other metadata methods that call beginCall return an empty array, not null,
     * when there is no target.
     */
    public CatalogInfo[] getCatalogs() throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getCatalogs();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getCatalogs();
            }
            throw ex;
        }
        
        return new CatalogInfo[0];
    }
    
    public SchemaInfo[] getSchemas(String tableName) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getSchemas(tableName);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getSchemas(tableName);
            }
            throw ex;
        }
        
        return new SchemaInfo[0];
    }
    
    public TableInfo[] getTables(String s, String s1, String s2, String as[]) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getTables(s, s1, s2, as);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getTables(s, s1, s2, as);
            }
            throw ex;
        }
        
        return new TableInfo[0];
    }
    
    public ColumnDefinition[] getColumns(String catalog, String schema,String tableName, String mode) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getColumns(catalog, schema,tableName, mode);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getColumns(catalog, schema,tableName, mode);
            }
            throw ex;
        }
        
        return new ColumnDefinition[0];
    }
    
    /**
     * Unlike most metadata calls, this one does no beginCall or retry, and a missing target gives
     * null instead of an empty array.
     */
    public VersionColumnInfo[] getVersionColumns(String catalog, String schema, String table) throws Exception {
        if (target != null) {
            return target.getVersionColumns(catalog, schema, table);
        }
        
        return null;
    }
    
    public RowIdentifierInfo[] getBestRowIdentifier(String catalog, String schema, String tableName, int scope) throws Exception {
        if (target != null) {
            return target.getBestRowIdentifier(catalog, schema, tableName, scope);
        }
        
        return null;
    }
    
    public ProcedureInfo[] getProcedures(String s, String s1, String s2) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getProcedures(s, s1, s2);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getProcedures(s, s1, s2);
            }
            throw ex;
        }
        
        return new ProcedureInfo[0];
    }
    
    public ColumnInfo2[] getImportedKeys(String s, String s1, String s2) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getImportedKeys(s, s1, s2);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getImportedKeys(s, s1, s2);
            }
            throw ex;
        }
        
        return new ColumnInfo2[0];
    }
    
    public KeyColumnInfo[] getPrimaryKeys(String catalog, String schema, String tableName) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getPrimaryKeys(catalog, schema, tableName);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getPrimaryKeys(catalog, schema, tableName);
            }
            throw ex;
        }
        
        return new KeyColumnInfo[0];
    }
    
    public ColumnInfo2[] getExportedKeys(String s, String s1, String s2) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getExportedKeys(s, s1, s2);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getExportedKeys(s, s1, s2);
            }
            throw ex;
        }
        
        return new ColumnInfo2[0];
    }

    public KeyColumnInfo[] getIndexColumns(String s, String s1, String s2) throws Exception {
        super.beginCall(CallType.CALL_TABLE_META);
        try {
            if (target != null) {
                return target.getIndexColumns(s, s1, s2);
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return getIndexColumns(s, s1, s2);
            }
            throw ex;
        }
        
        return new KeyColumnInfo[0];
    }

    @Override
    public PreparedRequest prepare(QueryRequest compilationUnit) throws Exception {
        if (target != null) {
            return target.prepare(compilationUnit);
        }
        
        return null;
    }

    @Override
    public RequestMetadata describe(PreparedRequest request) throws Exception {
        if (target != null) {
            return target.describe(request);
        }
        return null;
    }
    
    /**
     * Begins a data-type call. A non-null result set gets this delegate as its owner before it is
     * returned, and a retry re-runs the whole execute with the same arguments.
     */
    public ResultSet2 execute(
            PreparedRequest jobRequest, 
            RequestOptions queryOptions,
            int timeoutSeconds) throws Exception {
        super.beginCall(CallType.CALL_TABLE_DATA);
        try {
            ResultSet2 resultSet = null;
            if (target != null) {
                resultSet = target.execute(jobRequest, queryOptions, timeoutSeconds);
                if (resultSet != null) {
                    resultSet.setOwner(this);
                }
                return resultSet;
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                return execute(jobRequest, queryOptions, timeoutSeconds);
            }
            throw ex;
        }
        
        return null;
    }    

    public void commit() throws Exception {
        super.beginCall(CallType.CALL_TABLE_DATA);
        try {
            if (target != null) {
                target.commit();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                commit();
            }
            else {
                throw ex;
            }
        }
    }
    
    /**
     * Uses beginDefaultCall instead of a typed beginCall; otherwise it follows the same retry
     * pattern as commit.
     */
    public void rollback() throws Exception {
        super.beginDefaultCall();
        try {
            if (target != null) {
                target.rollback();
            }
        }
        catch (OAuthException ex) {
            if (handleError(ex)) {
                rollback();
            }
            else {
                throw ex;
            }
        }
    }

    /**
     * Forwarded without beginCall or retry, so an exception from target propagates unchanged.
     */
    public void dispose() throws Exception {
        if (target != null) {
            target.dispose();
        }
    }
    
    /**
     * Calls ensureAuthenticated unless the _nextpage_ensureoauth connection property reads as
     * false; true is the fallback passed to toBoolean.
     */
    public void onContextChanged(Object context) throws Exception {
        if (TextUtil.toBoolean(getConnectionProperty("_nextpage_ensureoauth"), true)) {
            ensureAuthenticated();
        }
    }
    
    /**
     * Begins a data-type call but has no retry handling. The state is forwarded only when target
     * is a StatefulProvider; otherwise it is dropped.
     */
    public void applyState(String s) throws Exception {
        super.beginCall(CallType.CALL_TABLE_DATA);
        if (target instanceof StatefulProvider) {
            ((StatefulProvider)target).applyState(s);
        }
    }
}
