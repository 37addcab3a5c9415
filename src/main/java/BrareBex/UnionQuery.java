package BrareBex;

/**
 * SELECT ... UNION SELECT ...: the queries whose rows are combined.
 */
public class UnionQuery extends RequestDescriptor {

	private final RequestDescriptor[] queries;

	public UnionQuery(RequestDescriptor[] queries) {
		super(queries[0].getColumns(), null, null, null, null, null);
		this.queries = queries;
	}

	public RequestDescriptor[] getQueries() {
		return queries;
	}

	/** Its queries have their own FROM (UNION without ALL: isDistinct). */
	@Override
	public boolean isSingleRow() {
		return false;
	}
}
