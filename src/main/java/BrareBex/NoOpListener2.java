/*
 * Implements RowChangeListener with empty update and insert handlers, so every row change is
 * ignored.
 */
package BrareBex;

class NoOpListener2 implements RowChangeListener {

    @Override
    public void onUpdate(RowCursor newRec, RowCursor oldRec) throws EvalException {
    }


    @Override
    public void onInsert(RowCursor newRec) throws EvalException {
    }

}
