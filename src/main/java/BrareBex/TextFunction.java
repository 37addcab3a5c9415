/*
 * evaluate normalizes the value and ignores args, while format parses the value as a date, taking
 * an optional pattern from args[0], and returns its time as text.
 */
package BrareBex;

public class TextFunction extends FunctionBase implements ScalarFunctionHandler {
   @Override
   public String evaluate(String value, String[] args) throws OAuthException {
      return TextUtil.normalize(value);
   }

   public String format(String value, String[] args) throws OAuthException {
      try {
         String pattern = null;
         if(args != null && args.length > 0) {
            pattern = args[0];
         }

         return TextUtil.toText(TextUtil.parseDate(value, CalendarDate.now(), pattern).getTime());
      } catch (Exception e) {
         throw new OAuthException(TextUtil.getName(this), TextUtil.getMessage(e));
      }
   }
}
