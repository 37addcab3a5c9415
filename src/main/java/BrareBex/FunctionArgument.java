package BrareBex;

/**
 * An argument of an aggregate function: its expression and the type it resolves to.
 */
public class FunctionArgument
{
    private final BaseStatement expression;
    private final ResolvedType type;

    public FunctionArgument(BaseStatement expression, ResolvedType type)
    {
        this.expression = expression;
        this.type = type;
    }

    public BaseStatement getExpression()
    {
        return expression;
    }

    public ResolvedType getType()
    {
        return type;
    }
}
