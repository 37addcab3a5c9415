package BrareBex;

/**
 * Checks on the names of a SQL statement.
 */
final class IdentifierUtil {

	private IdentifierUtil() {
	}

	/** A table name that can be written as a table reference of its own: it is given and is not a parameter. */
	static boolean isApplicable(String name) {
		return !TextUtil.isNullOrEmpty(name) && !name.startsWith("@") && !name.equals("?");
	}
}
