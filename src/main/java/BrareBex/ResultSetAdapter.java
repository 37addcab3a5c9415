package BrareBex;

/**
 * The rows of a statement, bound to the statement: closing the rows closes the statement too.
 */
public class ResultSetAdapter implements ResultSet2 {

	private final ResultSet2 rows;
	private AbstractStatement statement;

	public ResultSetAdapter(ResultSet2 rows) {
		this.rows = rows;
	}

	/** Binds the statement that gave the rows; returns these rows. */
	public ResultSetAdapter bind(AbstractStatement statement) {
		this.statement = statement;
		return this;
	}

	@Override
	public boolean next() throws Exception {
		return rows.next();
	}

	@Override
	public void close() throws Exception {
		try {
			rows.close();
		}
		finally {
			if (statement != null) {
				AbstractStatement stmt = statement;
				statement = null;
				stmt.close();
			}
		}
	}

	@Override
	public ColumnDefinition[] getColumns() throws Exception {
		return rows.getColumns();
	}

	@Override
	public Object getValue(int index) throws Exception {
		return rows.getValue(index);
	}
}
