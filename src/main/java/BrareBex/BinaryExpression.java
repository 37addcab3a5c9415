package BrareBex;

/**
 * An arithmetic or concatenation operator over two expressions: left op right.
 */
public class BinaryExpression extends ExpressionTree {

	private final BinaryOperator operator;

	public BinaryExpression(BinaryOperator operator, BaseStatement left, BaseStatement right) {
		super(left, right);
		this.operator = operator;
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	public Object clone() {
		BinaryExpression copy = new BinaryExpression(operator, null, null);
		copy.copyFrom(this);
		return copy;
	}
}
