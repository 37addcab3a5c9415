package BrareBex;

/**
 * left AND right, left OR right.
 */
public class LogicalExpression extends BaseStatement {

	private BaseStatement left;
	private BaseStatement right;
	private LogicalOperator operator;

	public LogicalExpression(BaseStatement left, LogicalOperator operator, BaseStatement right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public BaseStatement getLeft() {
		return left;
	}

	public BaseStatement getRight() {
		return right;
	}

	public LogicalOperator getLogicalOperator() {
		return operator;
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
		LogicalExpression source = (LogicalExpression) qs;
		left = (BaseStatement) source.left.clone();
		right = (BaseStatement) source.right.clone();
		operator = source.operator;
	}

	@Override
	public Object clone() {
		LogicalExpression copy = new LogicalExpression(null, operator, null);
		copy.copyFrom(this);
		return copy;
	}
}
