package BrareBex;

/**
 * A query for the request chain: the session it runs in and its target (the parsed SQL). It is its own prepared form.
 */
public class QueryRequest implements PreparedRequest {
    private final ConverterHost host;
    private final QueryTarget target;

    public QueryRequest(ConverterHost host, QueryTarget target) {
        this.host = host;
        this.target = target;
    }

    public ConverterHost getHost() {
        return host;
    }

    public QueryTarget getTarget() {
        return target;
    }

    public QueryRequest getQueryRequest() {
        return this;
    }

    // ----- added for area cache -----

    /** A query with its reference type, for a request chain called without a session (getHost() is null). */
    public QueryRequest(SqlQuery query, int type) {
        this(null, new QueryTarget(query, type));
    }

    // ----- added for area sqlengine (commands) -----

    /** A query with the parameter values bound to its ? markers (null: none), with its reference id and alias. */
    public QueryRequest(SqlQuery query, Object[] parameters, String id, String alias) throws OAuthException {
        this(null, new QueryTarget(bindParameters(query, parameters), 1, id, alias));
    }

    private static SqlQuery bindParameters(SqlQuery query, Object[] parameters) throws OAuthException {
        if (parameters != null)
            query.bind(parameters);
        return query;
    }
}
