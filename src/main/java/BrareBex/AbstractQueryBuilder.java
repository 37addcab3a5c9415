/*
 * Base for REST-backed query builders. init wires a DatabaseSession's connection, parsed query and
 * option record into fields, and resolves the table name. It then runs the subclass hooks,
 * connects any OAuth hook and checks the statement kind. After that it builds a schema plan,
 * installs the static error-path settings and attaches the connection logger to the request
 * settings. execute and query tag the session with the RequestSettings under "OpSettings" before
 * delegating to it, so init must run before either of them.
 */
package BrareBex;

import java.util.ArrayList;

public abstract class AbstractQueryBuilder {
	/**
	 * The error-path settings are set once in the static block and handed to
	 * TextUtil.setErrorPaths at the end of every init; only the message and code paths have values
	 * here.
	 */
	protected static String[] messagePaths;
	protected static String[] codePaths;
	protected static String[] detailPaths;
	protected static String[] statusPaths;
	protected static String errorRoot;
	protected static String[] reasonPaths;
	protected static String[] typePaths;
	protected static String errorFormat;
	/**
	 * Set by init; execute and query dereference it, so calling them before init fails.
	 */
	public DatabaseSession context;
	public ConverterHost connection;
	public SqlQuery query;
	public ConfigSource options;
	public RequestSettings result;
	public SchemaContext plan;
	public String tableName;
	public String prefix;
	public TableInfo listener;
	public String catalog;
	public String schema;
	public String alias;
	public QueryBuilder tableHandler;
	public OAuthConnectionConfig hook;
	public RestOperation rewriter;
	protected ArrayList<ConfigSource> pendingStates;
	protected ColumnDefinition[] filters;
	public Logger2 response;
	public String url;
	public String baseUrl;
	public String path;
	public String httpMethod;
	public String target;
	public String relativeXPath;

	static {
		AbstractQueryBuilder.messagePaths = (new String[] { "/json/error/message" });
		AbstractQueryBuilder.codePaths = (new String[] { "/json/error/code" });
		AbstractQueryBuilder.detailPaths = null;
		AbstractQueryBuilder.statusPaths = null;
		AbstractQueryBuilder.errorRoot = null;
		AbstractQueryBuilder.reasonPaths = null;
		AbstractQueryBuilder.typePaths = null;
		AbstractQueryBuilder.errorFormat = null;
	}
	
	public AbstractQueryBuilder() {
		// Stays an empty plan unless buildPlan runs, which init does only for a non-native,
		// non-passthrough query.
		this.plan = new SchemaContext();
		this.prefix = "";
		this.pendingStates = new ArrayList<ConfigSource>();
		this.filters = null;
	}
	
	public void init(final DatabaseSession context) throws OAuthException {
		this.context = context;
		this.connection = (ConverterHost) this.context.getProperty("connection");
		this.query = (SqlQuery) this.context.getProperty("query");
		this.options = this.context.getRecord();
		TextUtil.applyProperties(this.context.getStatus(), this.options, false);
		// Prefers the parsed query's table; with no query, or a query without a table, the
		// "tablename" option is used instead.
		this.tableName = (((this.query != null) && (this.query.getTable() != null)) ? this.query.getTable().getName()
				: this.options.get("tablename"));
		// prepare runs after tableName is known but before rewriters are registered, the hook
		// connects and result is defaulted, so a subclass can set rewriter, hook or result here
		// and have them used by the rest of init.
		this.prepare();
		this.options.set("transform:tableName", this.tableName);
		this.registerRewriters();
		// A RequestSettings created by prepare is kept; only a missing one is replaced by a fresh
		// default.
		if (this.result == null) {
			this.result = new RequestSettings();
		}
		if (this.hook != null) {
			this.hook.connect(this.context, this.connection, this.options);
			// baseurl is read only after the hook has connected, so a value the hook places into
			// the options is picked up.
			this.baseUrl = this.options.get("baseurl");
		}
		// Native statements and passthrough sessions skip both the support check and plan
		// building.
		if ((this.query != null) && !this.query.isNative() && !ConfigParser.isPassthrough(this.context)) {
			if (!this.isSupported(this.query.getStatementType())) {
				String message = ConfigParser.getStatementName(this.query.getStatementType());
				// A statement kind rejected by isSupported, for example anything other than the
				// four DML kinds, becomes error 393220 with the statement's name filled into the
				// message.
				throw ErrorFactory.create(393220, "The SQL statement '{0}' is not supported.", message);
			}
			this.buildPlan();
		}
		this.options.set("_op", this.context.getHeaders().get("_op"));
		TextUtil.setErrorPaths(this.options, AbstractQueryBuilder.messagePaths, AbstractQueryBuilder.codePaths,
				AbstractQueryBuilder.detailPaths, AbstractQueryBuilder.statusPaths, AbstractQueryBuilder.errorRoot,
				AbstractQueryBuilder.reasonPaths, AbstractQueryBuilder.typePaths, AbstractQueryBuilder.errorFormat);
		// The connection property must be present: it is dereferenced here even when no query was
		// given.
		this.response = this.connection.getLogger();
		this.result.setProgressListener(this.response);
	}

	public void buildPlan() throws OAuthException {
		this.plan = ConfigParser.createPlan(this.connection, this.tableName);
		if (this.tableHandler != null) {
			// The table handler reads query.getTable(), so buildPlan needs a query with a table
			// whenever a tableHandler is set.
			this.tableHandler.setQuery(this.query.getStatement());
			this.tableHandler.setContext(this.plan);
			this.tableHandler.setTableName(this.query.getTable().getName());
			this.tableHandler.setStatementType(this.query.getStatementType());
		}
	}

	/**
	 * Only SELECT, INSERT, UPDATE and DELETE pass; subclasses override this to accept more or
	 * fewer kinds.
	 */
	public boolean isSupported(final StatementKind type) {
		return (type == StatementKind.SELECT) || (type == StatementKind.INSERT) || (type == StatementKind.UPDATE)
				|| (type == StatementKind.DELETE);
	}

	protected static void setElement(final ConfigSource record, final String elementTag, final String elementPath)
			throws OAuthException {
		// Stores the tag and path under the "elementname" and "elementpath" keys of the given
		// record.
		record.putValue("elementname", elementTag);
		record.putValue("elementpath", elementPath);
	}

	public void execute(final SessionCommand command, final ConfigSource record, final InsertOptions headers,
			final RequestSettings operation) throws OAuthException {
		// The settings are published on the session before the call, so the session-side execution
		// can read them for this request.
		this.context.setProperty("OpSettings", operation);
		// A URL already present on the operation wins; this.url only fills an empty one.
		if (TextUtil.isEmpty(operation.getUrl()) && !TextUtil.isEmpty(this.url)) {
			operation.setUrl(this.url);
		}
		// A null headers argument selects the two-argument session call instead of passing null
		// through.
		if (headers == null) {
			this.context.execute(command, record);
		} else {
			this.context.execute(command, record, headers);
		}
	}

	public ConfigSource[] query(final SessionCommand command, final ConfigSource record, final RequestSettings operation)
			throws OAuthException {
		// The same "OpSettings" hand-off as execute; the session's records are returned as-is.
		this.context.setProperty("OpSettings", operation);
		final ConfigSource[] records = this.context.query(command, record);
		return records;
	}

	protected void registerRewriters() {
		// Filter and projection rules are registered for SELECT only, and only if a rewriter was
		// set, typically in prepare.
		if (this.rewriter != null) {
			this.rewriter.register(FilterRule.class, Rule.OperationType.SELECT);
			this.rewriter.register(ProjectionRule.class, Rule.OperationType.SELECT);
		}
	}

	public void prepare() throws OAuthException {
	}
}
