package BrareBex;

/**
 * A query of a table's history: not supported.
 */
public class HistoryStatement extends UnsupportedStatement {
}
