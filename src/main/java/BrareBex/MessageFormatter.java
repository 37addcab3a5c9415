package BrareBex;

import java.util.Locale;

/**
 * Fills a message, translated by a MessageTranslator into the language of the default locale, with its arguments.
 */
public class MessageFormatter {
    /** The language (Japanese) in which the remoting server words its messages its own way. */
    public static final String SERVER_CATEGORY = LanguageCodes.JAPANESE;

    public static String format(MessageTranslator translator, String message, Object... params) {
        return TextUtil.format(translator.translate(Locale.getDefault().getLanguage(), message), params);
    }

    /** An error whose code is the given code and whose message is the translated, filled message. */
    public static OAuthException createException(MessageTranslator translator, String code, String message, Object... params) {
        return new OAuthException(code, format(translator, message, params));
    }
}
