package BrareBex;

import java.util.List;

/**
 * An aggregate function (AVG, ...) of a select list: the function call, its name and its arguments. Unless a
 * subclass converts it, its values have the type of the value it aggregates, its first argument.
 */
public abstract class AggregateFunction
{
    protected final ConditionalExpression aggregatedColumn;
    protected final String name;
    protected final List<FunctionArgument> parameters;

    protected AggregateFunction(ConditionalExpression aggregatedColumn, String name, List<FunctionArgument> parameters)
    {
        this.aggregatedColumn = aggregatedColumn;
        this.name = name;
        this.parameters = parameters;
    }

    /** The type of the function's values in the context; fails when the function has no argument. */
    public ResolvedType resolveType(Context context) throws Exception
    {
        if (parameters == null || parameters.isEmpty())
        {
            throw FunctionErrors.create(name, "The function [{0}] takes 1 parameter(s), {1} given.", name, 0);
        }
        return parameters.get(0).getType();
    }
}
