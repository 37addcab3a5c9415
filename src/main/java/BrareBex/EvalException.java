package BrareBex;

/**
 * Error raised while evaluating a script, a tag or a value; the code names the tag or the
 * source that raised it.
 */
public class EvalException extends OAuthException {

    public EvalException() {
        this("", null);
    }

    public EvalException(String code, String message) {
        super(code, message);
    }
}
