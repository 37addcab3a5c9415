package BrareBex;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converts the argument values of SQL functions (strings, numbers, dates) to the Java types the functions work on.
 * A null value gives the default; a value that can't be converted is an error.
 */
public class Converter
{
    public String asString(Object value, String defaultValue)
    {
        return value == null ? defaultValue : value.toString();
    }

    public int toInt(Object value, int defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }
        if (value instanceof Number)
        {
            return ((Number) value).intValue();
        }
        return asDecimal(value, null).intValueExact();
    }

    public long asLong(Object value, long defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }
        if (value instanceof Number)
        {
            return ((Number) value).longValue();
        }
        return asDecimal(value, null).longValueExact();
    }

    public double asDouble(Object value, double defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }
        if (value instanceof Number)
        {
            return ((Number) value).doubleValue();
        }
        return Double.parseDouble(value.toString().trim());
    }

    public float asFloat(Object value, float defaultValue)
    {
        return value == null ? defaultValue : (float) asDouble(value, defaultValue);
    }

    public BigDecimal asDecimal(Object value, BigDecimal defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }
        if (value instanceof BigDecimal)
        {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float)
        {
            return BigDecimal.valueOf(((Number) value).doubleValue());
        }
        return new BigDecimal(value.toString().trim());
    }

    /**
     * A date of a CalendarDate (a copy, so that callers may move it), a java.util.Date or a text in one of the
     * forms CalendarDate.parse reads.
     */
    public CalendarDate toDate(Object value, CalendarDate defaultValue)
    {
        if (value == null)
        {
            return defaultValue;
        }
        if (value instanceof CalendarDate)
        {
            return (CalendarDate) ((CalendarDate) value).clone();
        }
        if (value instanceof Date)
        {
            return new CalendarDate(new Date(((Date) value).getTime()), TimeZone.getDefault());
        }
        return CalendarDate.parse(value.toString());
    }
}
