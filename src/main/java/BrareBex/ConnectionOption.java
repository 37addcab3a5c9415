package BrareBex;

/**
 * A named option of the core session (see ConverterHost.getOption), set by the provider.
 */
public final class ConnectionOption
{
    public static final ConnectionOption SupportTransaction = new ConnectionOption("SupportTransaction");

    private final String name;

    private ConnectionOption(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    // ----- added for area adp: the provider's defaults (ProviderRegistry.defaultSettings) -----
    public static final ConnectionOption PreferredDateFormats = new ConnectionOption("PreferredDateFormats");
    public static final ConnectionOption NormalizationOptions = new ConnectionOption("NormalizationOptions");
    public static final ConnectionOption QueryEvaluation = new ConnectionOption("QueryEvaluation");
    public static final ConnectionOption UseOAuth = new ConnectionOption("UseOAuth");
    public static final ConnectionOption ClientPagingMode = new ConnectionOption("ClientPagingMode");
    public static final ConnectionOption SQLCapabilityCriteria = new ConnectionOption("SQLCapabilityCriteria");
    public static final ConnectionOption ExpandAsteriskColumn = new ConnectionOption("ExpandAsteriskColumn");
    public static final ConnectionOption OAuthGrantType = new ConnectionOption("OAuthGrantType");

    // ----- added for area sqlengine (front2): what StatementBuilder reads -----
    /** A SqlStatementFactory that makes the statements before StatementBuilder does (User.registry). */
    public static final ConnectionOption StatementFactory = new ConnectionOption("StatementFactory");
    /** In pass-through mode, false keeps the SQL unparsed. */
    public static final ConnectionOption ParseSql = new ConnectionOption("ParseSql");
    /** The SqlDialect of the database that the provider passes queries to. */
    public static final ConnectionOption SqlDialect = new ConnectionOption("SqlDialect");
    /** True: statements initialize when they are created, also those that would wait until they run. */
    public static final ConnectionOption EagerInitialize = new ConnectionOption("EagerInitialize");
    /** True: the provider answers queries with JSON functions (JSON_EXTRACT, ...). */
    public static final ConnectionOption JsonMode = new ConnectionOption("JsonMode");

    // ----- added for PseudoColumnVisitor: the columns and functions that the provider takes as pseudo columns -----
    public static final ConnectionOption PseudoColumns = new ConnectionOption("PseudoColumns");
    public static final ConnectionOption PseudoFunctions = new ConnectionOption("PseudoFunctions");

    // ----- added for area functions (DateTimeConverter): date-times without a zone read in UTC -----
    public static final ConnectionOption UseRSBTime = new ConnectionOption("UseRSBTime");

    // ----- added for ColumnBinding (metadata): columns the schema does not list are taken as they are written -----
    public static final ConnectionOption FlexibleSchema = new ConnectionOption("FlexibleSchema");

    // ----- added for SchemaOnlyQuery (sqlengine): the provider itself answers a query for its columns only -----
    public static final ConnectionOption SupportSchemaOnlyQuery = new ConnectionOption("SupportSchemaOnlyQuery");
}
