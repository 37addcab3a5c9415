package BrareBex;

/**
 * A link over a session's request chain that also runs the session's prepared statements; the session is its
 * provider.
 */
public class StatementWrapper implements RequestContext {

	private final ConverterHost provider;

	public StatementWrapper(ConverterHost provider) {
		this.provider = provider;
	}

	/** The session whose request chain and statements this link runs. */
	public ConverterHost getProvider() {
		return provider;
	}

	@Override
	public RequestContext getNext() throws Exception {
		return provider.getExecutor();
	}

	@Override
	public ResultSet2 execute(PreparedRequest request, RequestOptions options, int timeoutSeconds) throws Exception {
		return getNext().execute(request, options, timeoutSeconds);
	}

	/** Runs a statement prepared on the session (StatementBuilder.prepareStatement) and returns its rows. */
	protected ResultSet2 runStatement(AbstractStatement statement) throws Exception {
		provider.ping();
		return statement.execute(new RequestOptions());
	}
}
