package BrareBex;

/**
 * A statement on a sequence (NEXTVAL, CURRVAL): not supported.
 */
public class SequenceStatement extends UnsupportedStatement {
}
