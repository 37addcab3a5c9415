/*
 * Rounds the first argument up to a whole number and returns it as text; any extra arguments are
 * ignored.
 */
package BrareBex;

public class CeilingFunction extends ScalarFunction implements ScalarFunctionHandler {
   @Override
   public String evaluate(String[] args) throws OAuthException {
      if(args.length < 1) {
         throw FunctionErrors.create("CEILING", "At least one parameter is required.", new Object[0]);
      } else {
         double[] value = new double[1];
         if(!NumberUtil.tryParse(args[0], value)) {
            NumberUtil.reportInvalidNumber("CEILING", args[0]);
         }

         // Math.ceil yields a double, so "2.1" returns "3.0".
         return "" + Math.ceil(value[0]);
      }
   }
}
