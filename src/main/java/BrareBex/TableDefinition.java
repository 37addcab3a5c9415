package BrareBex;

/**
 * The definition of a table to create (CREATE TABLE) in a cache database.
 */
public class TableDefinition
{

	// ----- added for area metadata (SqlDispatcher writes CREATE TABLE from it) -----
	/** The table to create. */
	public Token table;
	/** Its columns. */
	public final ExprList<ColumnSpec> columns = new ExprList<ColumnSpec>();
}
