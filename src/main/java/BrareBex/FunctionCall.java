package BrareBex;

/**
 * name(arguments...).
 */
public class FunctionCall extends BaseStatement {

	private String name;
	private ExprList<BaseStatement> arguments;

	public FunctionCall(String name, ExprList<BaseStatement> arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	public String getName() {
		return name;
	}

	public ExprList<BaseStatement> getArguments() {
		return arguments;
	}

	@Override
	public boolean isEmpty() {
		for (BaseStatement arg : arguments)
			if (!arg.isEmpty())
				return false;
		return true;
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		FunctionCall source = (FunctionCall) qs;
		name = source.name;
		arguments = new ExprList<BaseStatement>();
		for (BaseStatement arg : source.arguments)
			arguments.add((BaseStatement) arg.clone());
	}

	@Override
	public Object clone() {
		FunctionCall copy = new FunctionCall(null, null);
		copy.copyFrom(this);
		return copy;
	}
}
