package BrareBex;

/**
 * Finds aggregate functions in expressions.
 */
public class AggregateUtil {

	private static final String[] AGGREGATES = { "COUNT", "SUM", "AVG", "MIN", "MAX" };

	public static boolean containsAggregate(BaseStatement expr) {
		if (expr instanceof ConditionalExpression) {
			ConditionalExpression call = (ConditionalExpression) expr;
			for (String name : AGGREGATES)
				if (name.equalsIgnoreCase(call.getName()))
					return true;
			for (BaseStatement arg : call.getArguments())
				if (containsAggregate(arg))
					return true;
		} else if (expr instanceof LogicalExpression) {
			return containsAggregate(((LogicalExpression) expr).getLeft())
					|| containsAggregate(((LogicalExpression) expr).getRight());
		} else if (expr instanceof ComparisonPredicate) {
			return containsAggregate(((ComparisonPredicate) expr).getLeftExpression())
					|| containsAggregate(((ComparisonPredicate) expr).getRightExpression());
		} else if (expr instanceof NotExpression) {
			return containsAggregate(((NotExpression) expr).getOperand());
		}
		return false;
	}
}
