package BrareBex;

/**
 * Converts values for a session.
 */
public interface ValueConverter {
    /** The value as hexadecimal text ("0x..."); null stays null. */
    Object convertToHex(Object value, ConverterHost context) throws Exception;

    /**
     * The value as the kind of value: a number rounded to the precision (when above 0), a text cut to it, a
     * boolean, a date; null stays null.
     */
    static Object convert(Object value, ValueType type, int precision, ConverterHost context) throws Exception {
        if (value == null || type == ValueType.NULL) {
            return null;
        }
        switch (type) {
            case NUMBER:
                java.math.BigDecimal number = new Converter().asDecimal(value, null);
                return precision > 0 ? number.round(new java.math.MathContext(precision)) : number;
            case STRING:
                String text = new Converter().asString(value, null);
                return precision > 0 && text.length() > precision ? text.substring(0, precision) : text;
            case BOOLEAN:
                if (value instanceof Boolean) {
                    return value;
                }
                if (value instanceof Number) {
                    return ((Number) value).doubleValue() != 0;
                }
                boolean b = TextUtil.toBoolean(value.toString(), true);
                if (b != TextUtil.toBoolean(value.toString(), false)) {
                    throw FunctionErrors.create("Function", "The value {0} is not a boolean.", value);
                }
                return b;
            default:
                return new Converter().toDate(value, null);
        }
    }
}
