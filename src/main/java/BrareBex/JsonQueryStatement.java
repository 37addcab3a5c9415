package BrareBex;

/**
 * A query with JSON functions (JSON_EXTRACT, JSON_COUNT, ...) on a JSON session: not supported.
 */
public class JsonQueryStatement extends UnsupportedStatement {
}
