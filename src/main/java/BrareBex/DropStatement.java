package BrareBex;

/**
 * DROP TABLE, INDEX, ... on the data source: not supported.
 */
public class DropStatement extends UnsupportedStatement {
}
