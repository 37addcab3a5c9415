package BrareBex;

/**
 * Language codes (ISO 639, as java.util.Locale.getLanguage() returns them) that messages are translated into.
 */
public final class LanguageCodes {
    public static final String ENGLISH = "en";
    public static final String JAPANESE = "ja";

    private LanguageCodes() {
    }
}
