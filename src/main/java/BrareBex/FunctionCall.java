package BrareBex;

/**
 * name(arguments...), as SqlParser gives it.
 */
public class FunctionCall extends ConditionalExpression {

	public FunctionCall(String name, ExprList<BaseStatement> arguments) {
		super(name, arguments);
	}

	@Override
	public Object clone() {
		FunctionCall copy = new FunctionCall(getName(), null);
		copy.copyFrom(this);
		return copy;
	}
}
