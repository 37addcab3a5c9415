package BrareBex;

/**
 * A link of the request chain that may rewrite a query before it hands it to the next link.
 */
public class ResolverBase implements RequestContext {

	protected final ConverterHost connection;
	private final RequestContext next;

	public ResolverBase(ConverterHost connection, RequestContext next) {
		this.connection = connection;
		this.next = next;
	}

	public RequestContext getNext() {
		return next;
	}

	public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception {
		return next.execute(request, options, timeoutSeconds);
	}
}
