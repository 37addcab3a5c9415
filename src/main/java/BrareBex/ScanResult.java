package BrareBex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of a SELECT over the rows the provider returned for its table: keeps the rows its WHERE accepts
 * (conditions the server already applied hold again), sorts them by ORDER BY, skips OFFSET rows, stops after
 * LIMIT rows and gives the columns of its select list (* for all of the table's). It is the context its functions
 * are evaluated in, for its connection.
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
					ColumnDefinition column = find(item.getName());
					if (column == null)
						throw CryptoException.create(ErrorCategory.STMT, "Column {0} does not exist.", item.getName());
					result.add(renamed(column, item.getAlias()));
					exprs.add(new ColumnRef(column.getColumnName()));
				} else {
					result.add(new ColumnDefinition(item.getName(), item.getAlias()));
					exprs.add(item.getExpression());
				}
			}
			columns = result.toArray(new ColumnDefinition[0]);
			projection = exprs.toArray(new BaseStatement[0]);
			ordering = query.getOrderBy() == null ? new BaseStatement[0] : new BaseStatement[query.getOrderBy().size()];
			for (int i = 0; i < ordering.length; i++)
				ordering[i] = orderExpression(query.getOrderBy().get(i).getExpression());
		}
		return columns;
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
			if (skipped < query.getOffset()) {
				skipped++;
				continue;
			}
			current = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				current[i] = ConditionEvaluator.value(projection[i], row, this);
			returned++;
			return true;
		}
	}

	/** The next row that the WHERE accepts, in ORDER BY order when there is one. */
	private Map<String, Object> nextRow() throws Exception {
		if (ordering.length == 0)
			return readRow();
		if (sorted == null) {
			ArrayList<Object[]> rows = new ArrayList<Object[]>();
			Map<String, Object> row;
			while ((row = readRow()) != null) {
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
