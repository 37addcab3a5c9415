package BrareBex;

/**
 * A select item that tests a value against a list: left [NOT] IN (values), shown under its alias.
 */
public class InExpression extends SqlIdentifier {

	private BaseStatement left;
	private ExprList<BaseStatement> values;
	private final boolean negated;

	public InExpression(String alias, BaseStatement left, ExprList<BaseStatement> values, boolean negated) {
		super(alias, alias, alias != null);
		this.left = left;
		this.values = values;
		this.negated = negated;
	}

	public BaseStatement getLeft() {
		return left;
	}

	public ExprList<BaseStatement> getValues() {
		return values;
	}

	public boolean isNegated() {
		return negated;
	}

	@Override
	public boolean matches(String text) {
		return !TextUtil.isNullOrEmpty(text) && text.equalsIgnoreCase(getAlias());
	}

	@Override
	public boolean isEmpty() {
		if (left != null && !left.isEmpty())
			return false;
		for (BaseStatement value : values)
			if (value != null && !value.isEmpty())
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
		InExpression source = (InExpression) qs;
		left = source.left == null ? null : (BaseStatement) source.left.clone();
		values = new ExprList<BaseStatement>();
		for (BaseStatement value : source.values)
			values.add(value == null ? null : (BaseStatement) value.clone());
	}

	@Override
	public Object clone() {
		InExpression copy = new InExpression(getAlias(), null, null, negated);
		copy.copyFrom(this);
		return copy;
	}
}
