/*
 * A merge action tagged MERGE_UPDATE that holds the list of identifiers it updates.
 */
package BrareBex;

public class MergeUpdateOp 
		extends MergeAction {

	private ExprList<SqlIdentifier> mergeRows;
	
	public MergeUpdateOp(ExprList<SqlIdentifier> value) {
		super(MergeActionType.MERGE_UPDATE);
		this.mergeRows = value;
	}
	
	/**
	 * @return the mergeRows
	 */
	public ExprList<SqlIdentifier> getMergeRows() {
		return mergeRows;
	}
	
}
