package BrareBex;

import java.util.Arrays;

/**
 * A text function applied to a value with optional parameters: the first argument is the value, the others the
 * parameters.
 */
public abstract class FunctionBase implements ScalarFunctionHandler
{
    @Override
    public String evaluate(String[] args) throws OAuthException
    {
        String value = args == null || args.length == 0 ? null : args[0];
        String[] parameters = args == null || args.length < 2 ? new String[0] : Arrays.copyOfRange(args, 1, args.length);
        return evaluate(value, parameters);
    }

    public abstract String evaluate(String value, String[] args) throws OAuthException;
}
