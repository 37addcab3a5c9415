package BrareBex;

/**
 * A select item that stands for a function call: it has the function's name and takes its value from it.
 */
public class FunctionRef extends SqlIdentifier {

	private final ConditionalExpression function;

	public FunctionRef(ConditionalExpression function) {
		super(function.getName(), null, false);
		this.function = function;
	}

	public ConditionalExpression getFunction() {
		return function;
	}

	@Override
	public BaseStatement getExpression() {
		return function;
	}

	@Override
	public boolean matches(String text) {
		return !TextUtil.isNullOrEmpty(text) && text.equalsIgnoreCase(getName());
	}

	@Override
	public boolean isEmpty() {
		return function.isEmpty();
	}

	@Override
	public SqlValue getType() {
		return function.getType();
	}

	@Override
	public Object clone() {
		FunctionRef copy = new FunctionRef((ConditionalExpression) function.clone());
		copy.copyFrom(this);
		return copy;
	}
}
