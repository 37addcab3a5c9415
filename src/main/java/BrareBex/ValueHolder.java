package BrareBex;

import java.math.BigDecimal;

public class ValueHolder extends ValueBase implements CellValue
{
    /** SQL NULL. */
    public static final ValueHolder NULL_VALUE = new ValueHolder(null, "<null>", java.sql.Types.NULL, false);

    /** A value of the SQL type (java.sql.Types), shown as display; streaming: whether the query streams its rows. */
    public ValueHolder(Object value, String display, int type, boolean streaming)
    {
        super(value, display);
        setType(type);
    }

    public boolean isNull()
    {
        return getValue() == null;
    }

    public int getScale()
    {
        return getValue() instanceof BigDecimal ? ((BigDecimal) getValue()).scale() : 0;
    }

    /** NULL sorts first; numbers compare as numbers, other values as text. */
    public int compareValue(CellValue other, QueryContext2 ctx)
    {
        Object b = other == null ? null : other.getValue();
        if (getValue() == null || b == null)
            return getValue() == null ? (b == null ? 0 : -1) : 1;
        return ConditionEvaluator.compare(getValue(), b);
    }
}
