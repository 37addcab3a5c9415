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
}
