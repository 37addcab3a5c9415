package BrareBex;

/**
 * A record of a data source: the source, the index it is read through, and the position it stands at.
 */
class RecordBase {
    Object source;
    Object index;
    int position = -1;

    public RecordBase() {
    }

    public RecordBase(Object source, Object index) {
        this.source = source;
        this.index = index;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
