package BrareBex;

/**
 * How a session turns values into text.
 */
public class DefaultPolicy {
    public static final DefaultPolicy DEFAULT = new DefaultPolicy();

    /** Binary data as hexadecimal digits, upper case, two a byte; other values as their text. */
    public String encode(Object value) {
        if (value instanceof byte[]) {
            return java.util.HexFormat.of().withUpperCase().formatHex((byte[]) value);
        }
        return String.valueOf(value);
    }

    // ----- added for AbstractResultColumn (metadata) -----
    private static final Converter CONVERTER = new Converter();

    /** A value (mostly text) as the value of the SQL type (java.sql.Types): a DATE, TIME or TIMESTAMP a CalendarDate,
     * a number a BigDecimal of the scale (0: as it is), other types the text. */
    public Object convert(Object value, int sqlType, int scale) {
        switch (sqlType) {
            case java.sql.Types.DATE:
            case java.sql.Types.TIME:
            case java.sql.Types.TIMESTAMP:
                return CONVERTER.toDate(value, null);
            case java.sql.Types.NUMERIC:
            case java.sql.Types.DECIMAL:
            case java.sql.Types.INTEGER:
            case java.sql.Types.BIGINT:
            case java.sql.Types.DOUBLE:
                java.math.BigDecimal number = CONVERTER.asDecimal(value, null);
                return number == null || scale == 0 ? number : number.setScale(scale, java.math.RoundingMode.HALF_UP);
            default:
                return CONVERTER.asString(value, null);
        }
    }
}
