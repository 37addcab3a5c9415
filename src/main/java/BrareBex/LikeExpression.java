package BrareBex;

/**
 * A select item that matches a value against a pattern: left [NOT] LIKE pattern, shown under its alias.
 */
public class LikeExpression extends SqlIdentifier {

	private BaseStatement left;
	private BaseStatement pattern;
	private final boolean negated;

	public LikeExpression(String alias, BaseStatement left, BaseStatement pattern, boolean negated) {
		super(alias, alias, alias != null);
		this.left = left;
		this.pattern = pattern;
		this.negated = negated;
	}

	public BaseStatement getLeft() {
		return left;
	}

	public BaseStatement getPattern() {
		return pattern;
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
		return (left == null || left.isEmpty()) && (pattern == null || pattern.isEmpty());
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		LikeExpression source = (LikeExpression) qs;
		left = source.left == null ? null : (BaseStatement) source.left.clone();
		pattern = source.pattern == null ? null : (BaseStatement) source.pattern.clone();
	}

	@Override
	public Object clone() {
		LikeExpression copy = new LikeExpression(getAlias(), null, null, negated);
		copy.copyFrom(this);
		return copy;
	}
}
