package BrareBex;

/**
 * Told of the rows that are inserted or updated: the new row, and for an update the row it replaces.
 */
interface RowChangeListener {

    void onUpdate(RowCursor newRec, RowCursor oldRec) throws EvalException;

    void onInsert(RowCursor newRec) throws EvalException;
}
