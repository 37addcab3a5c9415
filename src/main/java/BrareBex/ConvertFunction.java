/*
 * Scalar SQL function that returns TextUtil.convert of its input value and ignores the extra
 * arguments.
 */
package BrareBex;

public class ConvertFunction extends FunctionBase implements ScalarFunctionHandler {
	@Override
	public String evaluate ( final String s, final String[] args ) throws OAuthException {
		return TextUtil.convert(s);
	}

}
