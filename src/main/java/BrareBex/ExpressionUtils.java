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
}
