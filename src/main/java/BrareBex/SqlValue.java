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

	// ----- added for AbstractResultColumn (metadata) -----
	private static final Converter CONVERTER = new Converter();

	public Object getRawValue() {
		return value;
	}

	/** The java.sql.Types code of the value: a whole number INTEGER or BIGINT, other numbers DECIMAL; a date and
	 * time TIMESTAMP, a date alone DATE, a time alone TIME; OTHER when the type is only known when evaluated. */
	public int getType() {
		if (valueType == null)
			return java.sql.Types.OTHER;
		switch (valueType) {
		case NULL:
			return java.sql.Types.NULL;
		case BOOLEAN:
			return java.sql.Types.BOOLEAN;
		case NUMBER:
			String text = String.valueOf(value).trim();
			if (!text.matches("-?\\d+"))
				return java.sql.Types.DECIMAL;
			return text.length() < 10 ? java.sql.Types.INTEGER : java.sql.Types.BIGINT;
		case DATETIME:
			String date = String.valueOf(value);
			boolean hasTime = date.indexOf(':') >= 0;
			boolean hasDate = date.indexOf('-') > 0;
			return hasTime && !hasDate ? java.sql.Types.TIME : hasDate && !hasTime ? java.sql.Types.DATE : java.sql.Types.TIMESTAMP;
		default:
			return java.sql.Types.VARCHAR;
		}
	}

	public String getString(String defaultValue) {
		return CONVERTER.asString(value, defaultValue);
	}

	public boolean getBoolean(boolean defaultValue) {
		return value == null ? defaultValue : TextUtil.toBoolean(value.toString(), defaultValue);
	}

	public CalendarDate getDate(CalendarDate defaultValue) {
		return CONVERTER.toDate(value, defaultValue);
	}

	public java.math.BigDecimal getNumber(java.math.BigDecimal defaultValue) {
		return CONVERTER.asDecimal(value, defaultValue);
	}
}
