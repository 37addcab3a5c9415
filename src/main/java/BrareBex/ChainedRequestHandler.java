package BrareBex;

/**
 * The link of the request chain that runs a query handed to it unprepared: it has the chain prepare it first.
 */
public class ChainedRequestHandler implements RequestContext {
    private final RequestContext next;

    public ChainedRequestHandler(ConnectionContext context, RequestContext next) {
        this.next = next;
    }

    public RequestContext getNext() {
        return next;
    }

    public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception {
        if (request instanceof QueryRequest) {
            request = next.prepare((QueryRequest) request);
        }
        return next.execute(request, options, timeoutSeconds);
    }
}
