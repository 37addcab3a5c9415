package BrareBex;

/**
 * A query of a table's history (its earlier rows): the ADP API keeps only the current rows, so the statement fails
 * as not supported when it is prepared.
 */
public class HistoryStatement extends UnsupportedStatement {
}
