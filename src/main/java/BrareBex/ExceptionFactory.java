package BrareBex;

/**
 * Creates the errors that the query builders raise; the message takes "{0}"-style arguments.
 */
public class ExceptionFactory
{
    public static OAuthException create(int code, String message, Object... args)
    {
        return new OAuthException(String.valueOf(code), TextUtil.format(message, args));
    }

    public static OAuthException create(String message, Object... args)
    {
        return create(0, message, args);
    }
}
