package BrareBex;

/**
 * Error raised while evaluating an operation or a request; the code names the tag or the source
 * that raised it (for example "rsb:call").
 */
public class OAuthException extends RuntimeException {
    private String code;

    public OAuthException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
