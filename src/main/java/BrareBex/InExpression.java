package BrareBex;

/**
 * A select item that tests a value against a list: left [NOT] IN (values), shown under its alias.
 */
public class InExpression extends OperandExpression {

	private ExprList<BaseStatement> values;

	public InExpression(String alias, BaseStatement left, ExprList<BaseStatement> values, boolean negated) {
		super(alias, left, negated);
		this.values = values;
	}

	public ExprList<BaseStatement> getValues() {
		return values;
	}

	@Override
	public boolean isEmpty() {
		if (!super.isEmpty())
			return false;
		for (BaseStatement value : values)
			if (!isBlank(value))
				return false;
		return true;
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		values = new ExprList<BaseStatement>();
		for (BaseStatement value : ((InExpression) qs).values)
			values.add(copy(value));
	}

	@Override
	public Object clone() {
		InExpression copy = new InExpression(getAlias(), null, null, isNegated());
		copy.copyFrom(this);
		return copy;
	}
}
