package BrareBex;

/**
 * How a table reference is matched: caseSensitive keeps the case of its name.
 */
public class TokenOptions {
	public boolean caseSensitive;
}
