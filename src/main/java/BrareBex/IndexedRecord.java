/*
 * Record whose constructor places it at position zero of its source.
 */
package BrareBex;

public class IndexedRecord extends RecordBase {
	public IndexedRecord(Object ds, Object index) {
		super(ds, index);
		this.setPosition(0);
	}

}
