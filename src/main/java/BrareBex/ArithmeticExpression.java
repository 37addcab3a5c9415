package BrareBex;

/**
 * An expression of constants that EXPR evaluates: a constant, or an operator over two expressions.
 */
final class ArithmeticExpression
{
    private final TypedOperand constant;
    private final Operator operator;
    private final ArithmeticExpression left;
    private final ArithmeticExpression right;

    ArithmeticExpression(TypedOperand constant)
    {
        this(constant, null, null, null);
    }

    ArithmeticExpression(Operator operator, ArithmeticExpression left, ArithmeticExpression right)
    {
        this(null, operator, left, right);
    }

    private ArithmeticExpression(TypedOperand constant, Operator operator, ArithmeticExpression left,
        ArithmeticExpression right)
    {
        this.constant = constant;
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    /** The value (null for SQL NULL); the expression names no columns, so the row is not read. */
    public Object evaluate(Object row)
    {
        TypedOperand value = value();
        return value.getType() == ValueType.NULL ? null : value.getValue();
    }

    private TypedOperand value()
    {
        return operator == null ? constant : TypedOperand.apply(operator, left.value(), right.value());
    }
}
