package BrareBex;

/**
 * What an expression stands for.
 */
public enum ExpressionKind {
	COLUMN;

	public static ExpressionKind column() {
		return COLUMN;
	}
}
