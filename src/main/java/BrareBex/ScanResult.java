package BrareBex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of a SELECT over the rows the provider returned for its table: keeps the rows its WHERE accepts
 * (conditions the server already applied hold again), makes them groups (GroupRow) by GROUP BY when the SELECT is
 * grouped and keeps those HAVING accepts, sorts them by ORDER BY, leaves out repeated rows for DISTINCT, skips OFFSET
 * rows, stops after LIMIT rows and gives the columns of its select list (* for all of the table's). It is the context
 * its functions are evaluated in, for its connection.
 */
public class ScanResult implements ResultSet2, Context {

	private final ResultSet2 source;
	private final ConverterHost host;
	private final RequestDescriptor query;
	private ColumnDefinition[] sourceColumns;
	private ColumnDefinition[] columns;
	private BaseStatement[] projection;
	private BaseStatement[] ordering;
	private Iterator<Object[]> sorted;
	private boolean grouped;
	private Iterator<Map<String, Object>> groups;
	private final LinkedHashMap<String, BaseStatement> aliases = new LinkedHashMap<String, BaseStatement>();
	private final HashSet<List<Object>> seen = new HashSet<List<Object>>();
	private Object[] current;
	private int skipped;
	private int returned;
	private boolean exhausted;

	public ScanResult(ResultSet2 source, RequestDescriptor query, ConverterHost host) {
		this.source = source;
		this.query = query;
		this.host = host;
	}

	@Override
	public ConverterHost getSession() {
		return host;
	}

	/** Function values are kept as the functions give them. */
	@Override
	public ResolvedType getResultType() {
		return null;
	}

	@Override
	public ColumnDefinition[] getColumns() throws Exception {
		if (columns == null) {
			sourceColumns = source.getColumns();
			ArrayList<ColumnDefinition> result = new ArrayList<ColumnDefinition>();
			ArrayList<BaseStatement> exprs = new ArrayList<BaseStatement>();
			for (SqlIdentifier item : query.getColumns()) {
				if ("*".equals(item.getName()) && item.getExpression() == null) {
					for (ColumnDefinition column : sourceColumns) {
						result.add(column);
						exprs.add(new ColumnRef(column.getColumnName()));
					}
				} else if (item.getExpression() == null) {
					ColumnDefinition column = item.getQualifier() == null ? null : find(item.getQualifier().getName() + "." + item.getName());
					if (column == null)
						column = find(item.getName());
					if (column == null)
						throw CryptoException.create(ErrorCategory.STMT, "Column {0} does not exist.", item.getName());
					result.add(renamed(column, item.getAlias()));
					exprs.add(new ColumnRef(column.getColumnName()));
				} else {
					result.add(new ColumnDefinition(item.getName(), item.getAlias()));
					exprs.add(item.getExpression());
					if (item.getAlias() != null && find(item.getAlias()) == null)
						aliases.put(item.getAlias(), item.getExpression());
				}
			}
			columns = result.toArray(new ColumnDefinition[0]);
			projection = exprs.toArray(new BaseStatement[0]);
			ordering = query.getOrderBy() == null ? new BaseStatement[0] : new BaseStatement[query.getOrderBy().size()];
			for (int i = 0; i < ordering.length; i++)
				ordering[i] = orderExpression(query.getOrderBy().get(i).getExpression());
			grouped = GroupRow.isGrouped(query);
			for (BaseStatement expr : ordering)
				grouped |= GroupRow.hasAggregate(expr);
			if (grouped) {
				for (BaseStatement expr : projection)
					checkGrouped(expr);
				for (BaseStatement expr : ordering)
					checkGrouped(expr);
				checkGrouped(query.getCondition());
			}
		}
		return columns;
	}

	/** In a grouped SELECT a column is read outside an aggregate only as (part of) a GROUP BY item. */
	private void checkGrouped(BaseStatement expr) throws OAuthException {
		if (expr == null || expr instanceof FunctionArgs || GroupRow.isAggregate(expr))
			return;
		for (BaseStatement item : query.getGroupBy())
			if (same(expr, item))
				return;
		if (expr instanceof ColumnRef && ((ColumnRef) expr).getQualifier() == null && aliases.containsKey(((ColumnRef) expr).getName()))
			return;
		if (expr instanceof ColumnRef)
			throw CryptoException.create(ErrorCategory.STMT, "Column {0} is neither in the GROUP BY list nor in an aggregate function.",
					((ColumnRef) expr).getName());
		if (expr instanceof FunctionCall) {
			for (BaseStatement arg : ((FunctionCall) expr).getArguments())
				checkGrouped(arg);
		} else if (expr instanceof LogicalExpression) {
			checkGrouped(((LogicalExpression) expr).getLeft());
			checkGrouped(((LogicalExpression) expr).getRight());
		} else if (expr instanceof NotExpression) {
			checkGrouped(((NotExpression) expr).getOperand());
		} else if (expr instanceof ComparisonPredicate) {
			checkGrouped(((ComparisonPredicate) expr).getLeftExpression());
			checkGrouped(((ComparisonPredicate) expr).getRightExpression());
		}
	}

	private static boolean same(BaseStatement a, BaseStatement b) {
		if (a instanceof ColumnRef && b instanceof ColumnRef)
			return ((ColumnRef) a).getName().equalsIgnoreCase(((ColumnRef) b).getName());
		if (!(a instanceof FunctionCall && b instanceof FunctionCall))
			return false;
		ExprList<BaseStatement> x = ((FunctionCall) a).getArguments();
		ExprList<BaseStatement> y = ((FunctionCall) b).getArguments();
		if (!((FunctionCall) a).getName().equalsIgnoreCase(((FunctionCall) b).getName()) || x.size() != y.size())
			return false;
		for (int i = 0; i < x.size(); i++)
			if (!same(x.get(i), y.get(i)))
				return false;
		return true;
	}

	/** ORDER BY takes a column of the table, an alias of the select list or a position in it (1 the first). */
	private BaseStatement orderExpression(BaseStatement expr) throws OAuthException {
		if (expr instanceof FunctionArgs && ((FunctionArgs) expr).getType().getValueType() == ValueType.NUMBER) {
			int position = Integer.parseInt(String.valueOf(((FunctionArgs) expr).getLiteral()));
			if (position < 1 || position > projection.length)
				throw CryptoException.create(ErrorCategory.STMT, "ORDER BY position {0} is not in the select list.", String.valueOf(position));
			return projection[position - 1];
		}
		if (expr instanceof ColumnRef && find(((ColumnRef) expr).getName()) == null)
			for (int i = 0; i < columns.length; i++)
				if (((ColumnRef) expr).getName().equalsIgnoreCase(columns[i].getAlias()))
					return projection[i];
		return expr;
	}

	private ColumnDefinition find(String name) {
		for (ColumnDefinition column : sourceColumns)
			if (column.getColumnName().equalsIgnoreCase(name))
				return column;
		return null;
	}

	private static ColumnDefinition renamed(ColumnDefinition column, String alias) {
		if (alias == null || alias.equals(column.getAlias()))
			return column;
		ColumnDefinition copy = new ColumnDefinition(column.getColumnName(), alias);
		copy.type = column.type;
		copy.typeName = column.typeName;
		copy.precision = column.precision;
		copy.scale = column.scale;
		copy.nullable = column.nullable;
		copy.readOnly = column.readOnly;
		copy.tableName = column.tableName;
		copy.schemaName = column.schemaName;
		copy.catalogName = column.catalogName;
		copy.options = column.options;
		return copy;
	}

	@Override
	public boolean next() throws Exception {
		getColumns();
		int limit = query.getLimitValue();
		if (limit >= 0 && returned >= limit) {
			current = null;
			return false;
		}
		while (true) {
			Map<String, Object> row = nextRow();
			if (row == null) {
				current = null;
				return false;
			}
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				values[i] = ConditionEvaluator.value(projection[i], row, this);
			if (query.isDistinct() && !seen.add(Arrays.asList(values)))
				continue;
			if (skipped < query.getOffset()) {
				skipped++;
				continue;
			}
			current = values;
			returned++;
			return true;
		}
	}

	/** The next row that the WHERE accepts, in ORDER BY order when there is one. */
	private Map<String, Object> nextRow() throws Exception {
		if (ordering.length == 0)
			return groupedRow();
		if (sorted == null) {
			ArrayList<Object[]> rows = new ArrayList<Object[]>();
			Map<String, Object> row;
			while ((row = groupedRow()) != null) {
				Object[] keys = new Object[ordering.length + 1];
				for (int i = 0; i < ordering.length; i++)
					keys[i] = ConditionEvaluator.value(ordering[i], row, this);
				keys[keys.length - 1] = row;
				rows.add(keys);
			}
			rows.sort(orderComparator());
			sorted = rows.iterator();
		}
		if (!sorted.hasNext())
			return null;
		@SuppressWarnings("unchecked")
		Map<String, Object> row = (Map<String, Object>) sorted.next()[ordering.length];
		return row;
	}

	private Comparator<Object[]> orderComparator() {
		return (a, b) -> {
			for (int i = 0; i < query.getOrderBy().size(); i++) {
				OrderByItem item = query.getOrderBy().get(i);
				boolean nullsFirst = item.getNulls() == null ? item.getOrder() == SortOrder.Asc : "FIRST".equals(item.getNulls());
				int c;
				if (a[i] == null || b[i] == null)
					c = a[i] == b[i] ? 0 : (a[i] == null) == nullsFirst ? -1 : 1;
				else
					c = item.getOrder() == SortOrder.Desc ? -ConditionEvaluator.compare(a[i], b[i]) : ConditionEvaluator.compare(a[i], b[i]);
				if (c != 0)
					return c;
			}
			return 0;
		};
	}

	/** The next row the WHERE accepts or, for a grouped SELECT, the next group that HAVING accepts. */
	private Map<String, Object> groupedRow() throws Exception {
		if (!grouped)
			return readRow();
		if (groups == null) {
			ExprList<BaseStatement> by = query.getGroupBy();
			LinkedHashMap<List<Object>, GroupRow> found = new LinkedHashMap<List<Object>, GroupRow>();
			Map<String, Object> row;
			while ((row = readRow()) != null) {
				Object[] key = new Object[by.size()];
				for (int i = 0; i < key.length; i++)
					key[i] = ConditionEvaluator.value(by.get(i), row, this);
				GroupRow group = found.get(Arrays.asList(key));
				if (group == null)
					found.put(Arrays.asList(key), group = new GroupRow(row));
				group.add(row);
			}
			if (found.isEmpty() && by.isEmpty()) {
				// aggregates over no rows: one group without rows
				Map<String, Object> empty = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
				for (ColumnDefinition column : sourceColumns)
					empty.put(column.getColumnName(), null);
				found.put(Arrays.asList(), new GroupRow(empty));
			}
			ArrayList<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
			for (GroupRow group : found.values()) {
				// HAVING may name a select expression by its alias (as ColumnHavingRewriter resolves it)
				if (query.getCondition() != null)
					for (Map.Entry<String, BaseStatement> alias : aliases.entrySet())
						group.put(alias.getKey(), ConditionEvaluator.value(alias.getValue(), group, this));
				if (ConditionEvaluator.accepts(query.getCondition(), group, this))
					kept.add(group);
			}
			groups = kept.iterator();
		}
		return groups.hasNext() ? groups.next() : null;
	}

	private Map<String, Object> readRow() throws Exception {
		while (!exhausted && source.next()) {
			Map<String, Object> row = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 0; i < sourceColumns.length; i++)
				row.put(sourceColumns[i].getColumnName(), source.getValue(i));
			if (ConditionEvaluator.accepts(query.getWhere(), row, this))
				return row;
		}
		exhausted = true;
		return null;
	}

	@Override
	public Object getValue(int index) throws Exception {
		if (current == null)
			throw CryptoException.create(ErrorCategory.STMT, "There is no current row.");
		return current[index];
	}

	@Override
	public void close() throws Exception {
		source.close();
	}
}
