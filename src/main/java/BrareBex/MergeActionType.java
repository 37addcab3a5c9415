package BrareBex;

public enum MergeActionType {
	MERGE_UPDATE
}
