package BrareBex;

/**
 * The type of an expression's value and, when the expression is a constant, the value itself.
 */
public class SqlValue {

	private static final SqlValue UNDETERMINED = new SqlValue(null, null);

	private final ValueType valueType;
	private final Object value;

	public SqlValue(ValueType valueType, Object value) {
		this.valueType = valueType;
		this.value = value;
	}

	/** The type of an expression whose value is only known when it is evaluated. */
	public static SqlValue undetermined() {
		return UNDETERMINED;
	}

	public static SqlValue ofTrue() {
		return new SqlValue(ValueType.BOOLEAN, Boolean.TRUE);
	}

	public static SqlValue ofFalse() {
		return new SqlValue(ValueType.BOOLEAN, Boolean.FALSE);
	}

	public ValueType getValueType() {
		return valueType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SqlValue))
			return false;
		SqlValue other = (SqlValue) o;
		return valueType == other.valueType && (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public int hashCode() {
		return (valueType == null ? 0 : valueType.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
	}

	// ----- added for area sqlengine (criteria) -----
	/** The value as text; a date with the given pattern (null: its default text). */
	public String format(String pattern) {
		if (value == null)
			return null;
		if (pattern != null && value instanceof java.util.Date)
			return new java.text.SimpleDateFormat(pattern).format((java.util.Date) value);
		return value.toString();
	}
}
