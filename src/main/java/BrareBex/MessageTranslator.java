package BrareBex;

/**
 * Translates an English message into the language named by a language code.
 */
public interface MessageTranslator {
    /** The message in the language of the key, or the message itself when there is no translation. */
    String translate(String key, String message);
}
