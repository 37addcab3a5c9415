package BrareBex;

/**
 * SQL words that a statement's table name may be when the text is not a query on a table: a sequence operation or a
 * DDL command that the engine does not parse.
 */
public final class ReservedWords {

	private static final String[] SEQUENCE_WORDS = { "NEXTVAL", "CURRVAL", "SEQUENCE" };
	private static final String[] DDL_WORDS = { "CREATE", "ALTER", "DROP", "TRUNCATE", "RENAME", "COMMENT", "GRANT",
			"REVOKE" };

	private ReservedWords() {
	}

	public static boolean isSequenceWord(String name) {
		return TextUtil.contains(SEQUENCE_WORDS, name, true);
	}

	public static boolean isDdlWord(String name) {
		return TextUtil.contains(DDL_WORDS, name, true);
	}
}
