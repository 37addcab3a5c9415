package BrareBex;

/**
 * A view statement without a SELECT (DROP VIEW on the data source, not a LOCAL VIEW): not supported.
 */
public class EmptyViewStatement extends UnsupportedStatement {
}
