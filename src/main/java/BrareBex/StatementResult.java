package BrareBex;

/**
 * The rows of the current statement of a multi-statement batch.
 */
public class StatementResult implements ResultSet2 {

	private final MultiStatement statement;
	private final ResultSet2 rows;

	public StatementResult(MultiStatement statement, ResultSet2 rows) {
		this.statement = statement;
		this.rows = rows;
	}

	/** The batch this result belongs to (its next() moves to the next statement). */
	public MultiStatement getStatement() {
		return statement;
	}

	@Override
	public boolean next() throws Exception {
		return rows != null && rows.next();
	}

	@Override
	public void close() throws Exception {
		if (rows != null)
			rows.close();
	}

	@Override
	public ColumnDefinition[] getColumns() throws Exception {
		return rows == null ? new ColumnDefinition[0] : rows.getColumns();
	}

	@Override
	public Object getValue(int index) throws Exception {
		return rows.getValue(index);
	}
}
