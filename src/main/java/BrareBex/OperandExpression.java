package BrareBex;

/**
 * A select item that tests a value: left [NOT] IN (values) or left [NOT] LIKE pattern, shown under its alias.
 */
public abstract class OperandExpression extends SqlIdentifier {

	private BaseStatement left;
	private final boolean negated;

	protected OperandExpression(String alias, BaseStatement left, boolean negated) {
		super(alias, alias, alias != null);
		this.left = left;
		this.negated = negated;
	}

	public BaseStatement getLeft() {
		return left;
	}

	public boolean isNegated() {
		return negated;
	}

	@Override
	public boolean matches(String text) {
		return !TextUtil.isNullOrEmpty(text) && text.equalsIgnoreCase(getAlias());
	}

	/** Whether the value tested is missing or empty; a subclass adds its other operands. */
	@Override
	public boolean isEmpty() {
		return isBlank(left);
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		left = copy(((OperandExpression) qs).left);
	}

	/** Whether an operand is missing or empty. */
	protected static boolean isBlank(BaseStatement operand) {
		return operand == null || operand.isEmpty();
	}

	/** A copy of an operand (null when it is missing). */
	protected static BaseStatement copy(BaseStatement operand) {
		return operand == null ? null : (BaseStatement) operand.clone();
	}
}
