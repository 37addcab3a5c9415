package BrareBex;

/**
 * Messages of the driver: the text with its {0}, {1}, ... placeholders filled in.
 */
public class LicenseExceptions
{
    /**
     * Returns the message in the driver's language (English) with the arguments filled in.
     */
    public static String localize(String message, Object... args)
    {
        return format(message, args);
    }

    /**
     * Replaces each {n} of the message with the n-th argument.
     */
    public static String format(String message, Object... args)
    {
        if (message == null || args == null)
        {
            return message;
        }
        StringBuilder sb = new StringBuilder(message);
        for (int i = 0; i < args.length; i++)
        {
            String mark = "{" + i + "}";
            String value = String.valueOf(args[i]);
            for (int at = sb.indexOf(mark); at >= 0; at = sb.indexOf(mark, at + value.length()))
            {
                sb.replace(at, at + mark.length(), value);
            }
        }
        return sb.toString();
    }

    // ----- added for area cache -----

    public static final ErrorCode INVALID_TABLE_NAME = ErrorCode.INVALID_TABLE_NAME;
}
