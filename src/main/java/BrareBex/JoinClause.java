package BrareBex;

/**
 * [INNER|LEFT] JOIN table [alias] ON condition, of a SELECT's FROM clause.
 */
public class JoinClause {

	private final String type;
	private final Token table;
	private final BaseStatement condition;

	public JoinClause(String type, Token table, BaseStatement condition) {
		this.type = type;
		this.table = table;
		this.condition = condition;
	}

	/** INNER or LEFT. */
	public String getType() {
		return type;
	}

	public Token getTable() {
		return table;
	}

	public BaseStatement getCondition() {
		return condition;
	}
}
