package BrareBex;

/**
 * An item of ORDER BY: expression [ASC|DESC] [NULLS FIRST|LAST]; position is its 1-based place in the list.
 */
public class OrderByItem {

	private final BaseStatement expression;
	private final SortOrder order;
	private final String nulls;
	private final int position;

	public OrderByItem(BaseStatement expression, SortOrder order, String nulls, int position) {
		this.expression = expression;
		this.order = order;
		this.nulls = nulls;
		this.position = position;
	}

	public BaseStatement getExpression() {
		return expression;
	}

	public SortOrder getOrder() {
		return order;
	}

	public String getNulls() {
		return nulls;
	}

	public int getPosition() {
		return position;
	}
}
