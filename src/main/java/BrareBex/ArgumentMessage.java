package BrareBex;

import java.util.Locale;

/**
 * Error details whose message is a text pattern, translated by a MessageTranslator
 * into the language of the default locale and filled with its arguments.
 */
public class ArgumentMessage extends ErrorInfo {

    public ArgumentMessage(String message) {
        super(message);
    }

    public static class Builder extends ErrorInfo.Builder {

        public Builder withText(MessageTranslator translator, String message, Object... args) {
            message(TextUtil.format(translator.translate(Locale.getDefault().getLanguage(), message), args));
            return this;
        }

        public Builder withCategory(ErrorCategory category) {
            category(category);
            return this;
        }

        public Builder withCode(int code) {
            code(code);
            return this;
        }

        public Builder setCode(int code) {
            return withCode(code);
        }
    }
}
