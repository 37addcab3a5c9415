package BrareBex;

/**
 * A SQL function that the engine evaluates on argument values: a name, the SQL type of its result
 * (a java.sql.Types code) and the number of arguments it takes.
 */
public abstract class Function
{
    protected static final Converter converter = new Converter();

    private final String name;
    private final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    protected Function(String name, int sqlType, int minArgs, int maxArgs)
    {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public String getName()
    {
        return name;
    }

    public int getSqlType()
    {
        return sqlType;
    }

    /**
     * The value of the function for the given argument values (null stands for SQL NULL).
     */
    public abstract Object evaluate(Context context, Object[] args) throws Exception;

    /** Whether the same arguments always give the same value. */
    public boolean isDeterministic()
    {
        return true;
    }

    /** Whether text arguments are compared without regard to case. */
    public boolean isIgnoreCase()
    {
        return false;
    }

    /** Fails unless the number of arguments is within the function's bounds. */
    protected void checkArguments(Object[] args) throws OAuthException
    {
        int count = args == null ? 0 : args.length;
        if (count < minArgs || count > maxArgs)
        {
            throw FunctionErrors.create(name, minArgs == maxArgs
                ? "The function [{0}] takes {1} parameter(s), {3} given."
                : "The function [{0}] takes {1} to {2} parameters, {3} given.", name, minArgs, maxArgs, count);
        }
    }

    protected boolean isNull(Object value)
    {
        return value == null;
    }

    /** The argument as a date (a copy the caller may move), or the default when it is null. */
    protected CalendarDate toDate(Context context, Object value, CalendarDate defaultValue)
    {
        return converter.toDate(value, defaultValue);
    }
}
