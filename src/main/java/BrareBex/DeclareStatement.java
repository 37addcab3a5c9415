package BrareBex;

/**
 * DECLARE of a variable or cursor: not supported.
 */
public class DeclareStatement extends UnsupportedStatement {
}
