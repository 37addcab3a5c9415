package BrareBex;

public class EscapeFunction extends FunctionBase implements ScalarFunctionHandler {
    @Override
    public String escape(String appEntry, String[] iURL) throws OAuthException {
        return TextUtil.escapeValue(appEntry);
    }
}
