package BrareBex;

/**
 * Which columns of a table to list (ConverterHost.getColumns); a plain query lists all of them.
 */
public class ColumnQuery
{

	// ----- added for area sqlengine (SchemaOnlyQuery) -----
	/** List the columns of all tables. */
	public boolean includeAll;
	/** The listing may come from the metadata cache. */
	public boolean useCache;
	/** List hidden columns too. */
	public boolean includeHidden;
	/** Read the listing again rather than from the cache. */
	public boolean refresh;
}
