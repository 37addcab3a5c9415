package BrareBex;

/**
 * CREATE / ALTER VIEW name AS select on the data source (not a LOCAL VIEW): not supported.
 */
public class ViewStatement extends UnsupportedStatement {
}
