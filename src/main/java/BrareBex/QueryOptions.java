package BrareBex;

/**
 * An item of a query (a column, an ORDER BY list, a node of the evaluator) and the options it was given: its
 * flags, how it is prepared against a context and how it is evaluated on a row.
 */
public interface QueryOptions {

    boolean isSorted();

    /** Whether the rows still have to be sorted by this item. */
    boolean needsSort();

    void prepare(QueryContext2 context) throws Exception;

    /** The value of this item for the row (for an ORDER BY list, its SortKey). */
    Object evaluate(Row row) throws Exception;

    boolean isKeyColumn();

    boolean isHidden();

    boolean isGrouped();

    boolean isFiltered();

    boolean isDistinct();

    boolean isReadOnly();

    boolean isComputed();

    void setDisplayIndex(int index);

    String getDisplayName();
}
