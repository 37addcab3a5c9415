package BrareBex;

/**
 * Rewrites a function of a SQL expression into one the engine evaluates (VAR_POP(x) becomes VARP(x)).
 */
interface FunctionConverter
{
    /** Whether the expression is the function this converter rewrites. */
    boolean matches(SqlIdentifier original);

    BaseStatement convert(SqlIdentifier original) throws Exception;
}
