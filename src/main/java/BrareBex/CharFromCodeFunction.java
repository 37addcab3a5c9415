/*
 * Scalar function that turns one decimal code argument into a one-character string: a null
 * argument gives the NUL character, and any code outside 0 to 65535 gives null.
 */
package BrareBex;

public class CharFromCodeFunction extends ScalarFunction implements ScalarFunctionHandler
{
  public CharFromCodeFunction() {}
  
  @Override
  public String evaluate(String[] args) throws OAuthException {
    if (args.length != 1) {
      throw FunctionErrors.create(getName(), "You must set one parameter.", new Object[0]);
    }
    
    if (args[0] == null) {
      return "\000";
    }
    // The -1 survives a failed parse, so non-numeric input falls into the range check below and
    // returns null.
    int code = -1;
    try {
      code = Integer.parseInt(args[0]);
    }
    catch (Exception localException) {}
    

    if ((code < 0) || (code > 65535)) {
      return null;
    }
    return "" + (char)code;
  }
}
