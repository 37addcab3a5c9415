package BrareBex;

/**
 * ALTER USER / ALTER DATABASE (an AlterStatement): not supported.
 */
public class AlterCommandStatement extends UnsupportedStatement {
}
