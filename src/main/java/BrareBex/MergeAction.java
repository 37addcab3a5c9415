package BrareBex;

/**
 * An action of a MERGE statement (WHEN MATCHED THEN UPDATE ..., WHEN NOT MATCHED THEN INSERT ...).
 */
public abstract class MergeAction {

	private final MergeActionType type;

	protected MergeAction(MergeActionType type) {
		this.type = type;
	}

	public MergeActionType getType() {
		return type;
	}
}
