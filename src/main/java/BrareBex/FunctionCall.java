package BrareBex;

/**
 * name(arguments...), as SqlParser gives it; an aggregate may take DISTINCT before its argument.
 */
public class FunctionCall extends ConditionalExpression {

	public FunctionCall(String name, ExprList<BaseStatement> arguments) {
		super(name, arguments);
	}

	@Override
	public Object clone() {
		FunctionCall copy = new FunctionCall(getName(), null);
		copy.copyFrom(this);
		copy.distinct = distinct;
		return copy;
	}

	private boolean distinct;

	/** An aggregate of the distinct values of its argument: COUNT(DISTINCT expr). */
	public boolean isDistinct() {
		return distinct;
	}

	void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}
}
