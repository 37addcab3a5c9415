package BrareBex;

/**
 * Base of the text functions: a function is named after its class ("DateAddFunction" is DATEADD).
 */
public abstract class ScalarFunction implements ScalarFunctionHandler
{
    public String getName()
    {
        String name = getClass().getSimpleName();
        if (name.endsWith("Function"))
        {
            name = name.substring(0, name.length() - "Function".length());
        }
        return name.toUpperCase();
    }
}
