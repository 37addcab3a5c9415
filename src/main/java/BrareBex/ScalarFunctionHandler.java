package BrareBex;

/**
 * A function over text arguments that gives a text value (ATAN, DATEADD, MEDIAN, ...).
 */
public interface ScalarFunctionHandler
{
    String evaluate(String[] args) throws OAuthException;
}
