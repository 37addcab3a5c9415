package BrareBex;

/**
 * A constant of a SQL expression: a string, number, date, boolean or NULL literal.
 */
public class FunctionArgs extends BaseStatement {

	private ValueType valueType;
	private String literal;

	public FunctionArgs(ValueType valueType, String literal) {
		this.valueType = valueType;
		this.literal = literal;
	}

	public Object getLiteral() {
		return literal;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public SqlValue getType() {
		return new SqlValue(valueType, literal);
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		valueType = ((FunctionArgs) qs).valueType;
		literal = ((FunctionArgs) qs).literal;
	}

	@Override
	public Object clone() {
		FunctionArgs copy = new FunctionArgs(valueType, literal);
		return copy;
	}

	// ----- added for area sqlengine (sqlengine2) -----
	public FunctionArgs(LiteralValue value) {
		this(value.getValueType(), value.getText());
	}

	// ----- added for AbstractResultColumn (metadata) -----
	private String name;

	/** A constant bound to the session variable of that name: its value is the variable's when the query runs. */
	public FunctionArgs(String name) {
		this(ValueType.NULL, null);
		this.name = name;
	}

	/** The name of the variable the constant is bound to, else null. */
	public String getName() {
		return name;
	}

	// ----- added for InfoSchemaRewriter: the constant a resolved value is written as -----
	public FunctionArgs(TypedValue value) {
		this(value.getValue() == null ? ValueType.NULL : new ResolvedType(value.getType(), 0, 0, 0).valueType,
				value.getValue() == null ? null : value.toString());
	}
}
