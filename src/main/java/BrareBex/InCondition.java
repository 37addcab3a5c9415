package BrareBex;

/**
 * left [NOT] IN (SELECT ...): a comparison whose right side is a nested query.
 */
public class InCondition extends ComparisonPredicate {

	private final RequestDescriptor subquery;
	private final boolean negated;

	public InCondition(BaseStatement left, RequestDescriptor subquery, boolean negated, Operator operator) {
		super(left, operator, new SubqueryExpression(subquery));
		this.subquery = subquery;
		this.negated = negated;
	}

	public RequestDescriptor getSubquery() {
		return subquery;
	}

	public boolean isNegated() {
		return negated;
	}

	@Override
	public Object clone() {
		return new InCondition((BaseStatement) getLeftExpression().clone(), subquery, negated, getComparisonOperator());
	}
}
