package BrareBex;

/**
 * Helpers on the expressions of a parsed query.
 */
final class ExpressionUtils {

	private ExpressionUtils() {
	}

	/**
	 * The item of a select list that a column refers to: the first one whose alias (or name) is the column's name
	 * and whose table, if both have one, is the column's table.
	 * @return the item found, else the column itself
	 */
	static SqlIdentifier resolveColumn(SqlIdentifier column, ExprList<SqlIdentifier> items) {
		if (!(column instanceof ColumnRef))
			return column;
		Token q = column.getQualifier();
		for (SqlIdentifier item : items) {
			if (item == null || !TextUtil.equalsIgnoreCase(item.getAlias(), column.getName()) && !item.matches(column.getName()))
				continue;
			Token iq = item.getQualifier();
			if (q != null && iq != null && !TextUtil.equalsIgnoreCase(q.getName(), iq.getName())
					&& !TextUtil.equalsIgnoreCase(q.getName(), iq.getAlias()))
				continue;
			return item;
		}
		return column;
	}

	/** The start of the names the engine gives to what it builds (a character no SQL name starts with unquoted). */
	private static final String GENERATED_PREFIX = "$gen";

	private static final java.util.concurrent.atomic.AtomicInteger generated = new java.util.concurrent.atomic.AtomicInteger();

	/** A new name, unlike any other the engine gave and any unquoted SQL name. */
	static String generateName() {
		return GENERATED_PREFIX + generated.incrementAndGet();
	}

	/** Whether the name is one that generateName gave. */
	static boolean isGeneratedName(String name) {
		return name != null && name.startsWith(GENERATED_PREFIX);
	}

	/** Adds to found the items of the list that the matcher matches (compares as 0). */
	@SuppressWarnings("unchecked")
	static <T, M> void findMatches(ExprList<T> items, ExprList<M> found, ItemMatcher matcher) {
		for (T item : items) {
			if (item instanceof ExprNode && matcher.compare((ExprNode) item) == 0)
				found.add((M) item);
		}
	}
}
