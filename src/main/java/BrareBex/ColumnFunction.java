package BrareBex;

/**
 * A function that gives the value of a result column for the current row of a result set.
 */
public abstract class ColumnFunction
{
	public abstract Object evaluate( ColumnRef context, ResultSet2 rs ) throws Exception;

	/** The type of the values, or null when the column's own type applies. */
	public abstract ResolvedType resolveType( ColumnRef context ) throws Exception;

	/** Whether every row gets the same value. */
	public abstract boolean isConstant() throws Exception;
}
