/*
 * Scalar function that returns its first argument passed through TextUtil.escape, ignoring the
 * argument array.
 */
package BrareBex;

public class EscapeFunction extends FunctionBase implements ScalarFunctionHandler {
    @Override
    public String evaluate(String appEntry, String[] iURL) throws OAuthException {
        return TextUtil.escape(appEntry);
    }
}
