package BrareBex;

class ColumnList extends BaseList {
	
	public ColumnRef getColumn(int value) {
		return (ColumnRef)items.get(value);
	}

}
