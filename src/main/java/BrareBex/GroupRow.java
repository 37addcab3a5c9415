package BrareBex;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * A group of a grouped SELECT (GROUP BY, HAVING or an aggregate in its select list): the values of its first row
 * (those of the GROUP BY columns are the group's) and its rows, which the aggregates COUNT(*), COUNT, SUM, AVG, MIN
 * and MAX ([DISTINCT] expr) are computed over. NULL values are left out of an aggregate; over no values COUNT is 0,
 * the others NULL. AVG is a double, as AvgFunction types it.
 */
public class GroupRow extends TreeMap<String, Object> {

	private static final String[] AGGREGATES = { "COUNT", "SUM", "AVG", "MIN", "MAX" };

	private final ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	public GroupRow(Map<String, Object> first) {
		super(String.CASE_INSENSITIVE_ORDER);
		putAll(first);
	}

	public void add(Map<String, Object> row) {
		rows.add(row);
	}

	public static boolean isAggregate(BaseStatement expr) {
		if (expr instanceof FunctionCall)
			for (String name : AGGREGATES)
				if (name.equalsIgnoreCase(((FunctionCall) expr).getName()))
					return true;
		return false;
	}

	/** Whether the expression is or holds an aggregate. */
	public static boolean hasAggregate(BaseStatement expr) {
		if (isAggregate(expr))
			return true;
		if (expr instanceof FunctionCall)
			for (BaseStatement arg : ((FunctionCall) expr).getArguments())
				if (hasAggregate(arg))
					return true;
		if (expr instanceof ColumnRef && ((ColumnRef) expr).getExpression() != null)
			return hasAggregate(((ColumnRef) expr).getExpression());
		return false;
	}

	/** Whether the SELECT's rows are groups: it has GROUP BY, HAVING or an aggregate in its select list. */
	public static boolean isGrouped(RequestDescriptor select) {
		if (!select.getGroupBy().isEmpty() || select.getCondition() != null)
			return true;
		for (SqlIdentifier item : select.getColumns())
			if (hasAggregate(item))
				return true;
		return false;
	}

	/** The aggregate's value over the group's rows. */
	public Object aggregate(FunctionCall call, Context context) throws Exception {
		String name = call.getName().toUpperCase();
		ExprList<BaseStatement> args = call.getArguments();
		if (args.size() != 1)
			throw FunctionErrors.create(name, "The function [{0}] takes 1 parameter(s), {1} given.", name, args.size());
		BaseStatement arg = args.get(0);
		if (arg instanceof ColumnRef && "*".equals(((ColumnRef) arg).getName())) {
			if (!name.equals("COUNT") || call.isDistinct())
				throw FunctionErrors.create(name, "The function [{0}] does not take *.", name);
			return rows.size();
		}
		Collection<Object> values = call.isDistinct() ? new LinkedHashSet<Object>() : new ArrayList<Object>();
		for (Map<String, Object> row : rows) {
			Object value = ConditionEvaluator.value(arg, row, context);
			if (value != null)
				values.add(value);
		}
		if (name.equals("COUNT"))
			return values.size();
		if (values.isEmpty())
			return null;
		if (name.equals("MIN") || name.equals("MAX")) {
			Object result = null;
			for (Object value : values)
				if (result == null || (name.equals("MIN") ? ConditionEvaluator.compare(value, result) < 0 : ConditionEvaluator.compare(value, result) > 0))
					result = value;
			return result;
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (Object value : values) {
			BigDecimal number = ConditionEvaluator.number(value);
			if (number == null)
				throw FunctionErrors.create(name, "The function [{0}] takes numbers, not [{1}].", name, value);
			sum = sum.add(number);
		}
		if (name.equals("SUM"))
			return sum;
		return sum.divide(BigDecimal.valueOf(values.size()), MathContext.DECIMAL64).doubleValue();
	}
}
