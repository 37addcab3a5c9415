package BrareBex;

public enum WindowFrameBound {
    /**
     * The first row of the partition.
     */
    UNBOUNDED_PRECEDING,

    /**
     * The last row of the partition.
     */
    UNBOUNDED_FOLLOWING,

    /**
     * The current row.
     */
    CURRENT_ROW,

    /**
     * A number of rows before the current row.
     */
    PRECEDING,

    /**
     * A number of rows after the current row.
     */
    FOLLOWING;
}
