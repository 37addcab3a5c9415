package BrareBex;

/**
 * The CommandBehavior bit that asks a query for its columns only, without rows.
 */
public final class SchemaOnlyCheck {

	public static final int SCHEMA_ONLY = 2;

	private SchemaOnlyCheck() {
	}

	public static boolean isSchemaOnly(int commandBehavior) {
		return (commandBehavior & SCHEMA_ONLY) != 0;
	}
}
