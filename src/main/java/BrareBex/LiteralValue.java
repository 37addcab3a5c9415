package BrareBex;

/**
 * The text of a SQL literal with its kind.
 */
public class LiteralValue {

	private final ValueType valueType;
	private final String text;

	public LiteralValue(ValueType valueType, String text) {
		this.valueType = valueType;
		this.text = text;
	}

	public static LiteralValue nullLiteral() {
		return new LiteralValue(ValueType.NULL, null);
	}

	public ValueType getValueType() {
		return valueType;
	}

	public String getText() {
		return text;
	}
}
