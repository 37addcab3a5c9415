package BrareBex;

/**
 * left operator right, in a WHERE clause. A CUSTOM operator keeps its own text (for example CONTAINS).
 */
public class ComparisonPredicate extends BaseStatement {

	private BaseStatement left;
	private BaseStatement right;
	private Operator operator;
	private String operatorText;

	public ComparisonPredicate(BaseStatement left, Operator operator, String operatorText, BaseStatement right) {
		this.left = left;
		this.operator = operator;
		this.operatorText = operatorText;
		this.right = right;
	}

	public ComparisonPredicate(BaseStatement left, Operator operator, BaseStatement right) {
		this(left, operator, operator.getSymbol(), right);
	}

	public BaseStatement getLeftExpression() {
		return left;
	}

	public BaseStatement getRightExpression() {
		return right;
	}

	public Operator getComparisonOperator() {
		return operator;
	}

	public String getOperatorText() {
		return operatorText;
	}

	/** The text of a CUSTOM operator. */
	public String getCustomOperator() {
		return operator == Operator.CUSTOM ? operatorText : null;
	}

	@Override
	public boolean isEmpty() {
		return left.isEmpty() && right.isEmpty();
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		ComparisonPredicate source = (ComparisonPredicate) qs;
		left = (BaseStatement) source.left.clone();
		right = (BaseStatement) source.right.clone();
		operator = source.operator;
		operatorText = source.operatorText;
	}

	@Override
	public Object clone() {
		ComparisonPredicate copy = new ComparisonPredicate(null, operator, operatorText, null);
		copy.copyFrom(this);
		return copy;
	}
}
