package BrareBex;

/**
 * A select item that matches a value against a pattern: left [NOT] LIKE pattern, shown under its alias.
 */
public class LikeExpression extends OperandExpression {

	private BaseStatement pattern;

	public LikeExpression(String alias, BaseStatement left, BaseStatement pattern, boolean negated) {
		super(alias, left, negated);
		this.pattern = pattern;
	}

	public BaseStatement getPattern() {
		return pattern;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && isBlank(pattern);
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		pattern = copy(((LikeExpression) qs).pattern);
	}

	@Override
	public Object clone() {
		LikeExpression copy = new LikeExpression(getAlias(), null, null, isNegated());
		copy.copyFrom(this);
		return copy;
	}
}
