package BrareBex;

/**
 * A statement on a DDL word, or one forced to pass through: the provider runs it as it is.
 */
public class FallbackStatement extends PassThroughStatement {
}
