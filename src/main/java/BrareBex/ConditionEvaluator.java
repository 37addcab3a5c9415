package BrareBex;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Evaluates a parsed WHERE condition on a row (column name to value, any case), as SQL does: a comparison with
 * NULL is unknown (null), NOT unknown is unknown, and a row is kept only when the condition is true.
 * Values compare as numbers when both are numbers, else as text. Function calls are evaluated by the FunctionRegistry,
 * aggregates (COUNT, SUM, ...) on the rows of a GroupRow only. A nested SELECT is read from the rows of its run
 * (SubqueryExpression): EXISTS is true when it has rows, IN and op ANY | SOME hold for one of its values, op ALL for
 * all of them, and as a value it gives its one row's value (NULL for no row, an error for more).
 */
public class ConditionEvaluator {

	private static final FunctionRegistry FUNCTIONS = new FunctionRegistry();

	public static boolean accepts(BaseStatement condition, Map<String, Object> row, Context context) throws Exception {
		return condition == null || Boolean.TRUE.equals(evaluate(condition, row, context));
	}

	public static Boolean evaluate(BaseStatement node, Map<String, Object> row, Context context) throws Exception {
		if (node instanceof LogicalExpression) {
			LogicalExpression logical = (LogicalExpression) node;
			Boolean left = evaluate(logical.getLeft(), row, context);
			Boolean right = evaluate(logical.getRight(), row, context);
			if (logical.getLogicalOperator() == LogicalOperator.And) {
				if (Boolean.FALSE.equals(left) || Boolean.FALSE.equals(right))
					return Boolean.FALSE;
				return left == null || right == null ? null : Boolean.TRUE;
			}
			if (Boolean.TRUE.equals(left) || Boolean.TRUE.equals(right))
				return Boolean.TRUE;
			return left == null || right == null ? null : Boolean.FALSE;
		}
		if (node instanceof NotExpression) {
			Boolean operand = evaluate(((NotExpression) node).getOperand(), row, context);
			return operand == null ? null : Boolean.valueOf(!operand);
		}
		if (node instanceof SubqueryExpression)
			return Boolean.valueOf(!((SubqueryExpression) node).getRows().isEmpty());
		if (node instanceof ComparisonPredicate) {
			ComparisonPredicate cmp = (ComparisonPredicate) node;
			Object left = value(cmp.getLeftExpression(), row, context);
			Operator operator = cmp.getComparisonOperator();
			if (operator == Operator.IS)
				return Boolean.valueOf(left == null);
			if (node instanceof InCondition) {
				Boolean in = quantified(cmp, left, false);
				return in == null || !((InCondition) node).isNegated() ? in : Boolean.valueOf(!in);
			}
			String text = cmp.getOperatorText().toUpperCase();
			if (cmp.getRightExpression() instanceof SubqueryExpression && (text.endsWith(" ALL") || text.endsWith(" ANY") || text.endsWith(" SOME")))
				return quantified(cmp, left, text.endsWith(" ALL"));
			return compare(cmp, left, value(cmp.getRightExpression(), row, context));
		}
		Object value = value(node, row, context);
		return value == null ? null : Boolean.valueOf(TextUtil.toBoolean(value.toString(), false));
	}

	/**
	 * left op ALL | ANY (subquery), IN being = ANY: true when the comparison holds for all (some) of the subquery's
	 * values, false when it fails for one (all), else unknown (null); over no values ALL is true, ANY false.
	 */
	private static Boolean quantified(ComparisonPredicate cmp, Object left, boolean all) throws Exception {
		Boolean result = Boolean.valueOf(all);
		for (Object value : column((SubqueryExpression) cmp.getRightExpression())) {
			Boolean holds = compare(cmp, left, value);
			if (holds == null)
				result = null;
			else if (holds.booleanValue() != all)
				return holds;
		}
		return result;
	}

	private static Boolean compare(ComparisonPredicate cmp, Object left, Object right) throws Exception {
		Operator operator = cmp.getComparisonOperator();
		if (left == null || right == null)
			return null;
		if (operator == Operator.IN && !(cmp instanceof InCondition)) {
			for (String item : TextUtil.split(right.toString(), ","))
				if (compare(left, item) == 0)
					return Boolean.TRUE;
			return Boolean.FALSE;
		}
		if (operator == Operator.CUSTOM && "LIKE".equalsIgnoreCase(cmp.getOperatorText()))
			return Boolean.valueOf(like(left.toString(), right.toString()));
		int c = compare(left, right);
		switch (operator) {
		case EQUAL:
			return c == 0;
		case NOT_EQUAL:
			return c != 0;
		case BIGGER:
			return c > 0;
		case BIGGER_EQUAL:
			return c >= 0;
		case SMALLER:
			return c < 0;
		case SMALLER_EQUAL:
			return c <= 0;
		case IN:
			return c == 0;
		default:
			break;
		}
		throw CryptoException.create(ErrorCategory.STMT, "The operator {0} is not supported here.", cmp.getOperatorText());
	}

	/** The values of a subquery that gives one column. */
	private static java.util.List<Object> column(SubqueryExpression subquery) throws OAuthException {
		java.util.List<Object> values = new java.util.ArrayList<Object>();
		for (Object[] row : subquery.getRows()) {
			if (row.length != 1)
				throw CryptoException.create(ErrorCategory.STMT, "The subquery must give one column, not {0}.", String.valueOf(row.length));
			values.add(row[0]);
		}
		return values;
	}

	/** The value of a column (from the row), a constant or a function call (for the context's connection). */
	public static Object value(BaseStatement expr, Map<String, Object> row, Context context) throws Exception {
		if (expr instanceof ColumnRef) {
			ColumnRef ref = (ColumnRef) expr;
			String name = ref.getName();
			// a joined row names a column that several tables have qualifier.name
			if (ref.getQualifier() != null && row.containsKey(ref.getQualifier().getName() + "." + name))
				name = ref.getQualifier().getName() + "." + name;
			if (!row.containsKey(name))
				throw CryptoException.create(ErrorCategory.STMT, "Column {0} does not exist.", name);
			return row.get(name);
		}
		if (expr instanceof FunctionArgs)
			return ((FunctionArgs) expr).getLiteral();
		if (expr instanceof SubqueryExpression) {
			java.util.List<Object> values = column((SubqueryExpression) expr);
			if (values.size() > 1)
				throw CryptoException.create(ErrorCategory.STMT, "The subquery used as a value gave more than one row.");
			return values.isEmpty() ? null : values.get(0);
		}
		if (GroupRow.isAggregate(expr)) {
			if (!(row instanceof GroupRow))
				throw CryptoException.create(ErrorCategory.STMT, "The aggregate {0} is not allowed here.", ((FunctionCall) expr).getName());
			return ((GroupRow) row).aggregate((FunctionCall) expr, context);
		}
		if (expr instanceof FunctionCall) {
			ExprList<BaseStatement> args = ((FunctionCall) expr).getArguments();
			Object[] values = new Object[args.size()];
			for (int i = 0; i < values.length; i++)
				values[i] = value(args.get(i), row, context);
			return FUNCTIONS.evaluate(((FunctionCall) expr).getName(), context, values);
		}
		throw CryptoException.create(ErrorCategory.STMT, "This expression is not supported here.");
	}

	public static int compare(Object a, Object b) {
		BigDecimal x = number(a);
		BigDecimal y = number(b);
		if (x != null && y != null)
			return x.compareTo(y);
		if (a instanceof Boolean || b instanceof Boolean)
			return Boolean.compare(TextUtil.toBoolean(a.toString(), false), TextUtil.toBoolean(b.toString(), false));
		return a.toString().compareTo(b.toString());
	}

	static BigDecimal number(Object value) {
		if (value instanceof BigDecimal)
			return (BigDecimal) value;
		if (value instanceof Number)
			return new BigDecimal(value.toString());
		String text = value.toString().trim();
		if (text.isEmpty() || !(Character.isDigit(text.charAt(0)) || text.charAt(0) == '-' || text.charAt(0) == '.'))
			return null;
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	/** LIKE: % any text, _ any one character. */
	public static boolean like(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '%')
				regex.append(".*");
			else if (c == '_')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
	}
}
