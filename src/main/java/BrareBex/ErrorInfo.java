package BrareBex;

/**
 * What went wrong: the part of the driver it comes from, a numeric code and the message.
 */
public class ErrorInfo {
    private ErrorCategory category;
    private int code;
    private String message;

    public ErrorInfo(String message) {
        this(ErrorCategory.CORE, 0, message);
    }

    public ErrorInfo(ErrorCategory category, String message) {
        this(category, 0, message);
    }

    public ErrorInfo(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    public ErrorCategory getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    private java.util.Map<String, Object> properties = new java.util.LinkedHashMap<String, Object>();

    /** A named detail of the error (for example "http.url"), or null. */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Builds error details step by step: category, code, message and named properties.
     */
    public static class Builder {
        private ErrorCategory category = ErrorCategory.CORE;
        private int code;
        private String message;
        private java.util.Map<String, Object> properties = new java.util.LinkedHashMap<String, Object>();

        public Builder category(ErrorCategory category) {
            this.category = category;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /** The message pattern with {0}, {1}, ... filled from the arguments; the id is kept as the "error.id" property. */
        public Builder message(ErrorCode id, String pattern, Object... args) {
            property("error.id", id.name());
            return message(LicenseExceptions.format(pattern, args));
        }

        public Builder property(String name, Object value) {
            properties.put(name, value);
            return this;
        }

        public ErrorInfo build() {
            ErrorInfo info = new ErrorInfo(category, code, message);
            info.properties.putAll(properties);
            return info;
        }
    }

    /** The named details of the error, in the order they were set. */
    public java.util.Map<String, Object> getProperties() {
        return properties;
    }
}
