package BrareBex;

public class TextFunction extends FunctionBase implements ScalarFunctionHandler {

    @Override
    public String evaluate(String value, String[] args) throws OAuthException {
        return TextUtil.normalize(value);
    }
}
