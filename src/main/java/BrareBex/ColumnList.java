/*
 * Gives typed access to the inherited items list by casting the entry at an index to ColumnRef.
 */
package BrareBex;

class ColumnList extends ObjectList {
	
	public ColumnRef getColumn(int value) {
		return (ColumnRef)items.get(value);
	}

}
