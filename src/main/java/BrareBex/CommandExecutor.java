package BrareBex;

/**
 * Runs a command's query on a session's request chain in two steps: prepare the request, then run the prepared
 * request with the command's options.
 */
public class CommandExecutor {

	private final ConverterHost connection;
	private final RequestOptions settings;

	/**
	 * @param connection the session whose request chain runs the query
	 * @param settings   the options each run starts from (null: none)
	 */
	public CommandExecutor(ConverterHost connection, RequestOptions settings) {
		this.connection = connection;
		this.settings = settings;
	}

	/** Makes the request ready to run; a request made without a session runs in this executor's session. */
	public PreparedRequest prepare(QueryRequest request) throws Exception {
		if (request.getHost() == null)
			request = new QueryRequest(connection, request.getTarget());
		return connection.getExecutor().prepare(request);
	}

	/**
	 * Runs the prepared request.
	 *
	 * @param output         the run's options; the executor's settings that it does not set are added to it
	 * @param timeoutSeconds the run's timeout
	 */
	public ResultSet2 run(PreparedRequest prepared, RequestOptions output, int timeoutSeconds) throws Exception {
		if (settings != null) {
			for (java.util.Map.Entry<String, Object> e : settings.entrySet())
				output.putIfAbsent(e.getKey(), e.getValue());
		}
		return connection.getExecutor().execute(prepared, output, timeoutSeconds);
	}
}
