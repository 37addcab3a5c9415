package BrareBex;

/**
 * A parsed CALL name(args) or EXEC name [@param =] value, ...: the procedure and its arguments in order,
 * each a ColumnRef named after the parameter (or its position) whose expression is the value.
 */
public class ProcedureCall extends SqlStatement {

	private final boolean exec;

	public ProcedureCall(Token procedure, ExprList<SqlIdentifier> arguments) {
		this(procedure, arguments, false);
	}

	/** exec: written as EXEC[UTE] rather than CALL. */
	public ProcedureCall(Token procedure, ExprList<SqlIdentifier> arguments, boolean exec) {
		this.table = procedure;
		this.selectList = arguments;
		this.exec = exec;
	}

	public boolean isExec() {
		return exec;
	}

	public ExprList<SqlIdentifier> getArguments() {
		return selectList;
	}
}
