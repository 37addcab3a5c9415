package BrareBex;

/**
 * The provider's link of the request chain: opening a connection that must connect (ConnectOnOpen) tests the
 * connection with the API.
 */
public class ProviderRequestHandler implements RequestContext {
    private final RequestContext next;

    public ProviderRequestHandler(ConnectionContext context, RequestContext next) {
        this.next = next;
    }

    public RequestContext getNext() {
        return next;
    }

    public void open(boolean required) throws Exception {
        if (required) {
            testConnection();
        }
        next.open(required);
    }

    public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception {
        return next.execute(request, options, timeoutSeconds);
    }
}
