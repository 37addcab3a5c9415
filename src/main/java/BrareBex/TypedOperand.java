package BrareBex;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A value with its kind, as the operators of EXPR take and give them.
 */
final class TypedOperand
{
    private final ValueType type;
    private final Object value;

    TypedOperand(ValueType type, Object value)
    {
        this.type = type;
        this.value = value;
    }

    public ValueType getType()
    {
        return type;
    }

    public Object getValue()
    {
        return value;
    }

    /** The value with the kind that its Java type implies; null is SQL NULL. */
    static TypedOperand of(Object value)
    {
        if (value == null)
        {
            return new TypedOperand(ValueType.NULL, null);
        }
        if (value instanceof Boolean)
        {
            return new TypedOperand(ValueType.BOOLEAN, value);
        }
        if (value instanceof Number)
        {
            return new TypedOperand(ValueType.NUMBER, value);
        }
        if (value instanceof CalendarDate || value instanceof java.util.Date)
        {
            return new TypedOperand(ValueType.DATETIME, value);
        }
        return new TypedOperand(ValueType.STRING, value.toString());
    }

    /** The operator applied to the two values; NULL on either side gives NULL. */
    static TypedOperand apply(Operator operator, TypedOperand left, TypedOperand right)
    {
        if (left.type == ValueType.NULL || right.type == ValueType.NULL)
        {
            return new TypedOperand(ValueType.NULL, null);
        }
        if (operator == Operator.CONCAT)
        {
            return new TypedOperand(ValueType.STRING, left.value.toString() + right.value);
        }
        BigDecimal a = left.number();
        BigDecimal b = right.number();
        BigDecimal result;
        switch (operator)
        {
            case PLUS:
                result = a.add(b);
                break;
            case MINUS:
                result = a.subtract(b);
                break;
            case MULTIPLY:
                result = a.multiply(b);
                break;
            case DIVIDE:
            case MODULUS:
                if (b.signum() == 0)
                {
                    throw FunctionErrors.create("Function", "Division by zero.");
                }
                result = operator == Operator.MODULUS ? a.remainder(b) : a.divide(b, MathContext.DECIMAL128).stripTrailingZeros();
                if (result.scale() < 0)
                {
                    result = result.setScale(0);
                }
                break;
            case BitwiseAND:
                result = BigDecimal.valueOf(a.longValue() & b.longValue());
                break;
            default:
                throw FunctionErrors.create("Function", "Invalid expression syntax {0}.", operator.getSymbol());
        }
        return new TypedOperand(ValueType.NUMBER, result);
    }

    private BigDecimal number()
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
            throw FunctionErrors.create("Function", "The value {0} is not a numeric.", value);
        }
    }
}
