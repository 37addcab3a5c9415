package BrareBex;

/**
 * The value a row is sorted by (the result of evaluating an ORDER BY list on the row).
 */
public interface SortKey {

    /** Negative, zero or positive as this key sorts before, with or after the other. */
    int compare(SortKey other, QueryContext2 context);
}
