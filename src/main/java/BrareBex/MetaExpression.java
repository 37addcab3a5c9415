package BrareBex;

/**
 * An existence test: EXISTS (SELECT ...), true when the SELECT gives a row.
 */
public class MetaExpression extends BaseStatement {

	private RequestDescriptor request;

	public MetaExpression(RequestDescriptor request) {
		this.request = request;
	}

	/** The SELECT tested. */
	public RequestDescriptor getRequest() {
		return request;
	}

	@Override
	public boolean isEmpty() {
		return request == null;
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		request = ((MetaExpression) qs).request;
	}

	@Override
	public Object clone() {
		MetaExpression copy = new MetaExpression(null);
		copy.copyFrom(this);
		return copy;
	}
}
