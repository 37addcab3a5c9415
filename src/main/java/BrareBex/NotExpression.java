package BrareBex;

/**
 * NOT operand.
 */
public class NotExpression extends BaseStatement {

	private BaseStatement operand;

	public NotExpression(BaseStatement operand) {
		this.operand = operand;
	}

	public BaseStatement getOperand() {
		return operand;
	}

	@Override
	public boolean isEmpty() {
		return operand.isEmpty();
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		operand = (BaseStatement) ((NotExpression) qs).operand.clone();
	}

	@Override
	public Object clone() {
		NotExpression copy = new NotExpression(null);
		copy.copyFrom(this);
		return copy;
	}
}
