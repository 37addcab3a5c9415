package BrareBex;

/**
 * A condition that the server can't evaluate; the driver evaluates it on the rows it gets back.
 */
public class UnhandledCondition {

	private final BaseStatement condition;
	private final ClauseType clause;

	public UnhandledCondition(BaseStatement condition, ClauseType clause) {
		this.condition = condition;
		this.clause = clause;
	}

	public BaseStatement getCondition() {
		return condition;
	}

	public ClauseType getClause() {
		return clause;
	}
}
