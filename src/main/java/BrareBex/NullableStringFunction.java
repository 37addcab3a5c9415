/*
 * Scalar function that returns an empty string for blank input and the trimmed input otherwise;
 * args are ignored.
 */
package BrareBex;

public class NullableStringFunction extends FunctionBase implements ScalarFunctionHandler
{
 @Override
 public String evaluate(String input, String[] args) throws OAuthException {
  if (TextUtil.isBlank(input)) { return ""; }
  return TextUtil.trim(input);
 }
}
