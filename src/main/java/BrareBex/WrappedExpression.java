package BrareBex;

/**
 * A select item made of an expression in parentheses (an operator over other expressions), named by its alias.
 */
public class WrappedExpression extends SqlIdentifier {

	private BaseStatement expression;

	public WrappedExpression(String alias, BaseStatement expression) {
		super(alias, alias, alias != null);
		this.expression = expression;
	}

	/** The expression inside the parentheses. */
	public BaseStatement unwrap() {
		return expression;
	}

	@Override
	public BaseStatement getExpression() {
		return expression;
	}

	@Override
	public boolean matches(String text) {
		return !TextUtil.isNullOrEmpty(text) && text.equalsIgnoreCase(getAlias());
	}

	@Override
	public boolean isEmpty() {
		return expression == null || expression.isEmpty();
	}

	@Override
	public SqlValue getType() {
		return expression == null ? SqlValue.undetermined() : expression.getType();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		BaseStatement inner = ((WrappedExpression) qs).expression;
		expression = inner == null ? null : (BaseStatement) inner.clone();
	}

	@Override
	public Object clone() {
		WrappedExpression copy = new WrappedExpression(getAlias(), null);
		copy.copyFrom(this);
		return copy;
	}
}
