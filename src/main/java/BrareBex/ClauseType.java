package BrareBex;

/**
 * The clause of a SELECT an expression belongs to.
 */
public enum ClauseType {
	NONE,
	COLUMNS,
	CRITERIA,
	GROUPBY,
	HAVING,
	ORDERBY;

	/** The WHERE clause. */
	public static final ClauseType Where = CRITERIA;
}
