package BrareBex;

/**
 * CALL name(args) or EXEC name args: the procedure call (a ProcedureCall) goes through the session's request
 * chain, which runs the provider's procedure; its rows are the result.
 */
public class CallStatement extends PassThroughStatement {

	@Override
	public void initialize() throws Exception {
		super.initialize();
		if (!(query.getStatement() instanceof ProcedureCall) && !query.isNative())
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
	}
}
