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
}
