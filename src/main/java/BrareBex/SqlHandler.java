package BrareBex;

/**
 * How a database writes SQL: the identifier quotes ("\"%s\"", "[%s]", "`%s`"), the parameter marker, whether
 * table names carry a catalog and a schema, whether string constants are written as Unicode (N'...'), and whether
 * every identifier is quoted or only those that need it.
 */
public class SqlHandler
{
	private final String quotePattern;
	private final String parameterMarker;
	private final boolean supportsCatalogs;
	private final boolean supportsSchemas;
	private final boolean supportsProcedures;
	private final boolean supportsBatching;
	private final boolean supportsUnicode;
	private boolean quoteAll;

	public SqlHandler(String quotePattern, String parameterMarker, boolean supportsCatalogs, boolean supportsSchemas,
			boolean supportsProcedures, boolean supportsBatching, boolean supportsUnicode, boolean quoteAll)
	{
		this.quotePattern = quotePattern;
		this.parameterMarker = parameterMarker;
		this.supportsCatalogs = supportsCatalogs;
		this.supportsSchemas = supportsSchemas;
		this.supportsProcedures = supportsProcedures;
		this.supportsBatching = supportsBatching;
		this.supportsUnicode = supportsUnicode;
		this.quoteAll = quoteAll;
	}

	/** Quote every identifier (true) or only those that are not plain words (false). */
	public void setFlag(boolean quoteAll)
	{
		this.quoteAll = quoteAll;
	}

	public SqlHandler copy()
	{
		return new SqlHandler(quotePattern, parameterMarker, supportsCatalogs, supportsSchemas, supportsProcedures,
				supportsBatching, supportsUnicode, quoteAll);
	}

	public boolean supportsCatalogs()
	{
		return supportsCatalogs;
	}

	public boolean supportsSchemas()
	{
		return supportsSchemas;
	}

	public boolean supportsUnicode()
	{
		return supportsUnicode;
	}

	/** The identifier as the database reads it: quoted when it must be (or always), the closing quote doubled. */
	public String quote(String name)
	{
		if (!quoteAll && name.matches("[A-Za-z_][A-Za-z0-9_]*"))
			return name;
		int at = quotePattern.indexOf("%s");
		String close = quotePattern.substring(at + 2);
		if (close.length() > 0)
			name = name.replace(close, close + close);
		return String.format(quotePattern, name);
	}
}
