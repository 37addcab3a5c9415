package BrareBex;

public class TextFunction extends FormatFunction implements ScalarFunctionHandler {
   @Override
   public String format(String value, String[] args) throws OAuthException {
      try {
         String pattern = null;
         if(args != null && args.length > 0) {
            pattern = args[0];
         }

         return TextUtil.toText(TextUtil.parseDate(value, CalendarDate.now(), pattern).getValue());
      } catch (Exception e) {
         throw new OAuthException(TextUtil.getName(this), TextUtil.getMessage(e));
      }
   }
}
