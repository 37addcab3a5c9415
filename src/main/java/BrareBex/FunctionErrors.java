package BrareBex;

/**
 * Makes the errors that SQL functions raise; messages take "{0}"-style arguments.
 */
public final class FunctionErrors
{
    private FunctionErrors()
    {
    }

    /** An error raised by the named source (a function name or "Function"). */
    public static OAuthException create(String source, String message, Object... args)
    {
        return new OAuthException(source, localize(message, args));
    }

    /** The message with {0}, {1}, ... replaced by the arguments. */
    public static String localize(String message, Object... args)
    {
        return TextUtil.format(message, args);
    }
}
