package BrareBex;

/**
 * A statement on a sequence (NEXTVAL, CURRVAL, SEQUENCE as its table name): the ADP API has no sequences, so the
 * statement fails as not supported when it is prepared.
 */
public class SequenceStatement extends UnsupportedStatement {
}
