package BrareBex;

/**
 * CREATE or DROP INDEX: the ADP API's tables are indexed, if at all, by the server, out of the driver's reach, so the
 * statement fails as not supported when it is prepared.
 */
public class IndexStatement extends UnsupportedStatement {
}
