package BrareBex;

import java.math.BigDecimal;

/**
 * Compares two SQL values with a comparison operator: numbers by value, dates by instant, anything else as text.
 * NULL matches nothing.
 */
public class ComparatorHelper
{
    public boolean matches(Object left, Object right, Operator operator)
    {
        if (left == null || right == null)
        {
            return false;
        }
        int c = compare(left, right);
        switch (operator)
        {
            case EQUAL: return c == 0;
            case NOT_EQUAL: return c != 0;
            case BIGGER: return c > 0;
            case BIGGER_EQUAL: return c >= 0;
            case SMALLER: return c < 0;
            case SMALLER_EQUAL: return c <= 0;
            default: throw FunctionErrors.create("Function", "The operator [{0}] can't compare values.", operator.getSymbol());
        }
    }

    private static int compare(Object left, Object right)
    {
        if (left instanceof Number || right instanceof Number)
        {
            BigDecimal a = toDecimal(left);
            BigDecimal b = toDecimal(right);
            if (a != null && b != null)
            {
                return a.compareTo(b);
            }
        }
        if (left instanceof CalendarDate || right instanceof CalendarDate)
        {
            CalendarDate a = left instanceof CalendarDate ? (CalendarDate) left : CalendarDate.parse(left.toString(), false, false);
            CalendarDate b = right instanceof CalendarDate ? (CalendarDate) right : CalendarDate.parse(right.toString(), false, false);
            if (a != null && b != null)
            {
                return Long.compare(a.getTime(), b.getTime());
            }
        }
        return left.toString().compareTo(right.toString());
    }

    private static BigDecimal toDecimal(Object value)
    {
        if (value instanceof BigDecimal)
        {
            return (BigDecimal) value;
        }
        try
        {
            return new BigDecimal(value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
