package BrareBex;

/**
 * A node of an expression with a left and a right operand.
 */
public abstract class ExpressionTree extends BaseStatement {

	protected BaseStatement left;
	protected BaseStatement right;

	protected ExpressionTree(BaseStatement left, BaseStatement right) {
		this.left = left;
		this.right = right;
	}

	public BaseStatement getLeft() {
		return left;
	}

	public BaseStatement getRight() {
		return right;
	}

	@Override
	public boolean isEmpty() {
		return (left == null || left.isEmpty()) && (right == null || right.isEmpty());
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		ExpressionTree source = (ExpressionTree) qs;
		left = source.left == null ? null : (BaseStatement) source.left.clone();
		right = source.right == null ? null : (BaseStatement) source.right.clone();
	}
}
