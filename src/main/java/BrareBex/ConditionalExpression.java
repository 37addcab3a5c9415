package BrareBex;

/**
 * A function of a SQL expression, name(arguments...), with the alias it has as a select item.
 * CASE keeps its operand (or null) first, then WHEN/THEN pairs and the ELSE value.
 */
public class ConditionalExpression extends SqlIdentifier {

	private ExprList<BaseStatement> arguments;

	public ConditionalExpression(String name, ExprList<BaseStatement> arguments) {
		this(name, null, arguments);
	}

	public ConditionalExpression(String name, String alias, ExprList<BaseStatement> arguments) {
		super(name, alias, alias != null);
		this.arguments = arguments;
	}

	public ExprList<BaseStatement> getArguments() {
		return arguments;
	}

	public ExprList<BaseStatement> getArgs() {
		return arguments;
	}

	@Override
	public boolean matches(String text) {
		if (TextUtil.isNullOrEmpty(text))
			return false;
		return text.equalsIgnoreCase(getAlias() != null ? getAlias() : getName());
	}

	@Override
	public boolean isEmpty() {
		for (BaseStatement arg : arguments)
			if (arg != null && !arg.isEmpty())
				return false;
		return true;
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		arguments = new ExprList<BaseStatement>();
		for (BaseStatement arg : ((ConditionalExpression) qs).arguments)
			arguments.add(arg == null ? null : (BaseStatement) arg.clone());
	}

	@Override
	public Object clone() {
		ConditionalExpression copy = new ConditionalExpression(getName(), getAlias(), null);
		copy.copyFrom(this);
		return copy;
	}
}
