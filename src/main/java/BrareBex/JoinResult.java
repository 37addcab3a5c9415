package BrareBex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The rows of a FROM with joins, as a nested loop: each row of the first table with each row of every joined table
 * that its ON accepts (INNER JOIN), or with NULLs when none does (LEFT JOIN); the joined tables' rows are read first.
 * A column keeps its name when no other table of the join has a column of that name, else it is qualifier.name (the
 * alias of its table, or the table's name).
 */
public class JoinResult implements ResultSet2, Context {

	private final ResultSet2[] tables;
	private final List<JoinClause> joins;
	private final ConverterHost host;
	private final ColumnDefinition[] columns;
	private final int[] starts;
	private final ArrayList<ArrayList<Object[]>> joined = new ArrayList<ArrayList<Object[]>>();
	private final ArrayDeque<Object[]> pending = new ArrayDeque<Object[]>();
	private Object[] current;

	public JoinResult(ResultSet2[] tables, String[] qualifiers, List<JoinClause> joins, ConverterHost host) throws Exception {
		this.tables = tables;
		this.joins = joins;
		this.host = host;
		Map<String, Integer> counts = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		for (ResultSet2 table : tables)
			for (ColumnDefinition column : table.getColumns())
				counts.merge(column.getColumnName(), 1, Integer::sum);
		ArrayList<ColumnDefinition> all = new ArrayList<ColumnDefinition>();
		starts = new int[tables.length + 1];
		for (int t = 0; t < tables.length; t++) {
			starts[t] = all.size();
			for (ColumnDefinition column : tables[t].getColumns()) {
				ColumnDefinition copy = column.copy();
				if (counts.get(column.getColumnName()) > 1)
					copy.columnName = qualifiers[t] + "." + column.getColumnName();
				all.add(copy);
			}
		}
		starts[tables.length] = all.size();
		columns = all.toArray(new ColumnDefinition[0]);
		for (int t = 1; t < tables.length; t++) {
			ArrayList<Object[]> rows = new ArrayList<Object[]>();
			while (tables[t].next())
				rows.add(read(t));
			joined.add(rows);
		}
	}

	private Object[] read(int table) throws Exception {
		Object[] values = new Object[starts[table + 1] - starts[table]];
		for (int i = 0; i < values.length; i++)
			values[i] = tables[table].getValue(i);
		return values;
	}

	@Override
	public ColumnDefinition[] getColumns() {
		return columns;
	}

	@Override
	public boolean next() throws Exception {
		while (pending.isEmpty()) {
			if (!tables[0].next()) {
				current = null;
				return false;
			}
			ArrayList<Object[]> rows = new ArrayList<Object[]>();
			Object[] first = new Object[columns.length];
			System.arraycopy(read(0), 0, first, 0, starts[1]);
			rows.add(first);
			for (int t = 1; t < tables.length; t++) {
				JoinClause join = joins.get(t - 1);
				ArrayList<Object[]> next = new ArrayList<Object[]>();
				for (Object[] row : rows) {
					boolean matched = false;
					for (Object[] other : joined.get(t - 1)) {
						Object[] combined = row.clone();
						System.arraycopy(other, 0, combined, starts[t], other.length);
						if (ConditionEvaluator.accepts(join.getCondition(), asMap(combined), this)) {
							next.add(combined);
							matched = true;
						}
					}
					if (!matched && "LEFT".equals(join.getType()))
						next.add(row);
				}
				rows = next;
			}
			pending.addAll(rows);
		}
		current = pending.poll();
		return true;
	}

	private Map<String, Object> asMap(Object[] row) {
		Map<String, Object> map = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < columns.length; i++)
			map.put(columns[i].getColumnName(), row[i]);
		return map;
	}

	@Override
	public Object getValue(int index) throws Exception {
		if (current == null)
			throw CryptoException.create(ErrorCategory.STMT, "There is no current row.");
		return current[index];
	}

	@Override
	public void close() throws Exception {
		new UnionResult(tables).close();
	}

	@Override
	public ConverterHost getSession() {
		return host;
	}

	@Override
	public ResolvedType getResultType() {
		return null;
	}
}
