package BrareBex;

/**
 * An expression that can't be read; the position (from 1) is where reading stopped.
 */
public class ExpressionParseException extends OAuthException
{
    private final int position;

    public ExpressionParseException(String message, int position)
    {
        super("Function", message);
        this.position = position;
    }

    public int getPosition()
    {
        return position;
    }
}
