package BrareBex;

/**
 * A connection setting that is missing or not valid.
 */
public class ConfigException extends OAuthException {

    public ConfigException(String code, String message) {
        super(code, message);
    }
}
