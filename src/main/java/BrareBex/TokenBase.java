package BrareBex;

/**
 * Base of the session tokens a server issues.
 */
public abstract class TokenBase {
}
