package BrareBex;

/**
 * A parsed CALL name(args) or EXEC name [@param =] value, ...: the procedure and its arguments in order,
 * each a ColumnRef named after the parameter (or its position) whose expression is the value.
 */
public class ProcedureCall extends SqlStatement {

	public ProcedureCall(Token procedure, ExprList<SqlIdentifier> arguments) {
		this.table = procedure;
		this.selectList = arguments;
	}

	public ExprList<SqlIdentifier> getArguments() {
		return selectList;
	}
}
