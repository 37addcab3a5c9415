package BrareBex;

class NoOpListener2 implements RowChangeListener {

    @Override
    public void onUpdate(DataRecord newRec, RowCursor oldRec) throws EvalException {
    }


    @Override
    public void onInsert(DataRecord newRec) throws EvalException {
    }

}
