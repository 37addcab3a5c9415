/*
 * Returns the first argument, or an empty string for a null or empty array.
 */
package BrareBex;

public class FirstStringSelector extends ScalarFunction implements ScalarFunctionHandler {
  @Override
  public String evaluate(String[] strs) throws OAuthException {
    if (strs != null && strs.length > 0)
      return strs[0]; 
    return "";
  }
}
