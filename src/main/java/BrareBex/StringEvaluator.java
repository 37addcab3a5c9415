/*
 * Returns "" for empty input, otherwise the normalized text; args are ignored.
 */
package BrareBex;

public class StringEvaluator extends FunctionBase implements ScalarFunctionHandler {
	@Override
	public String evaluate(String in, String[] args) throws OAuthException {
		return TextUtil.isEmpty(in) ? "" : TextUtil.normalize(in);
	}
}
