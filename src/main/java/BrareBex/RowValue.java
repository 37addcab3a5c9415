package BrareBex;

/**
 * (a, b, ...): a row of expressions, the left side of a composite IN.
 */
public class RowValue extends BaseStatement {

	private BaseStatement[] items;

	public RowValue(BaseStatement[] items) {
		this.items = items;
	}

	public BaseStatement[] getItems() {
		return items;
	}

	@Override
	public boolean isEmpty() {
		return items.length == 0;
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		BaseStatement[] source = ((RowValue) qs).items;
		items = new BaseStatement[source.length];
		for (int i = 0; i < source.length; i++)
			items[i] = (BaseStatement) source[i].clone();
	}

	@Override
	public Object clone() {
		RowValue copy = new RowValue(null);
		copy.copyFrom(this);
		return copy;
	}
}
