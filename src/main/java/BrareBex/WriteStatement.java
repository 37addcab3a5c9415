package BrareBex;

/**
 * INSERT, UPDATE or DELETE (StatementBuilder's UPSERT kind): the statement goes through the session's request chain,
 * whose provider writes the rows; the rows it returns are the ones written, and their number is the update count.
 */
public class WriteStatement extends PassThroughStatement {

	public WriteStatement() {
		resultType = 2;
	}

	@Override
	public void initialize() throws Exception {
		super.initialize();
		DmlStatement dml = query.getUpsert();
		if (dml == null || dml.getTable() == null)
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return result;
	}
}
