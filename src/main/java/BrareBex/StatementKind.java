package BrareBex;

/**
 * The kind of a SQL statement.
 */
public enum StatementKind {
	SELECT,
	INSERT,
	UPDATE,
	DELETE,
	SP,
	UNPARSED
	// ----- added for ColumnBinding (metadata): an INSERT that updates the row when its key exists -----
	, UPSERT
}
