/*
 * Supplies translated message templates and builds exceptions from them. The constructor fills a
 * table keyed by the exact English template text, placeholders included, so a lookup only succeeds
 * with the precise default wording. translate returns a table entry only when the requested
 * language is LanguageCodes.JAPANESE and a non-empty entry exists. createException passes the
 * shared instance to MessageFormatter as its translator.
 */
package BrareBex;

import java.util.Hashtable;

public class LocalizedMessages implements MessageTranslator {

   /**
    * This shared translator is the one createException uses; because the constructor is protected,
    * only subclasses can build other instances.
    */
   public static LocalizedMessages instance = new LocalizedMessages();

   private Hashtable<String, String> translations = null;   

   protected LocalizedMessages() {
      translations = new Hashtable<String, String>();
      // Each translation carries the same {n} placeholders as its English key, though not always
      // in the same order; here {1} comes before {0}.
      translations.put("The field {0} is required to have a value in order to execute {1}.",
                       "{1} \u3092\u5b9f\u884c\u3059\u308b\u306b\u306f\u3001\u30d5\u30a3\u30fc\u30eb\u30c9 {0} \u306b\u5024\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
      translations.put("The operation {0} expects one of the following as a value for the attribute {1}. The eligible values are: {2}.",
                      "\u64cd\u4f5c{0}\u306f\u3001\u5c5e\u6027{1}\u306e\u305f\u3081\u306b\u4ee5\u4e0b\u306e\u3044\u305a\u308c\u304b\u3092\u5fc5\u8981\u3068\u3057\u307e\u3059\u3002\u6709\u52b9\u5024:{2}");
      translations.put("The operation {0} expects a single value for the attribute {1}. More than one value was provided.",
                      "\u64cd\u4f5c{0}\u306f\u3001\u5c5e\u6027{1}\u306e\u305f\u3081\u306b1\u3064\u306e\u307f\u306e\u5024\u3092\u5fc5\u8981\u3068\u3057\u307e\u3059\u30021\u3064\u4ee5\u4e0a\u306e\u5024\u304c\u6307\u5b9a\u3055\u308c\u307e\u3057\u305f\u3002");
      translations.put("At least one attribute matching {0} is required to call the operation {1}.",
                      "\u64cd\u4f5c{1}\u3092\u547c\u3073\u51fa\u3059\u306b\u306f\u3001{0}\u306b\u4e00\u81f4\u3059\u308b\u6700\u4f4e1\u3064\u306e\u5c5e\u6027\u304c\u5fc5\u8981\u3067\u3059\u3002");
   }

   @Override
   public String translate(String key, String defaultMessage) {
      // The default text is returned for any other language and for a missing or empty entry. A
      // null language code throws NullPointerException at the equals call.
      String rval = defaultMessage;
         if (key.equals(LanguageCodes.JAPANESE)) {
            // Find the string that we need to translate.
            String translation = translations.get(defaultMessage);
            if (!TextUtil.isNullOrEmpty(translation)) {
               rval = translation;
            }
         }
      
      return rval;
   }

   public static OAuthException createException(String messageCode, String defaultMessage, Object... params) {
      Exception e = MessageFormatter.createException(instance, messageCode, defaultMessage, params);
      // The formatter's result must be an OAuthException, or this cast throws ClassCastException.
      return (OAuthException) e;
   }
}
