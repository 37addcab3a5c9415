package BrareBex;

/**
 * A query asked for its columns only (schema only): not supported.
 */
public class SchemaOnlyStatement extends UnsupportedStatement {
}
