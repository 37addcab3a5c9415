package BrareBex;

/**
 * CREATE TABLE, INDEX, ... on the data source: not supported.
 */
public class CreateStatement extends UnsupportedStatement {
}
