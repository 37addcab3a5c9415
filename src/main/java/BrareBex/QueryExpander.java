package BrareBex;

/**
 * Expands the * of a SELECT (ExpandAsteriskColumn) into the columns of its table.
 */
public class QueryExpander {

	public static SqlQuery expand(SqlQuery query, ColumnDefinition[] columns) {
		RequestDescriptor select = query.getSelect();
		if (select == null || columns == null || columns.length == 0)
			return query;
		ExprList<SqlIdentifier> expanded = new ExprList<SqlIdentifier>();
		for (SqlIdentifier item : select.getColumns()) {
			if (item instanceof ColumnRef && "*".equals(item.getName()) && item.getExpression() == null) {
				for (ColumnDefinition column : columns)
					expanded.add(new ColumnRef(((ColumnRef) item).getQualifier(), column.getColumnName()));
			} else
				expanded.add(item);
		}
		select.getColumns().clear();
		select.getColumns().addAll(expanded);
		return query;
	}
}
