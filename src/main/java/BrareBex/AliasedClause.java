package BrareBex;

/**
 * A function of a SQL expression with a clause of its own after its arguments, name(arguments) clause, with the alias
 * it has as a select item.
 */
public class AliasedClause extends ConditionalExpression {

	private BaseStatement clause;

	public AliasedClause(String name, String alias, ExprList<BaseStatement> arguments, BaseStatement clause) {
		super(name, alias, arguments);
		this.clause = clause;
	}

	public BaseStatement getClause() {
		return clause;
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		super.copyFrom(qs);
		BaseStatement source = ((AliasedClause) qs).clause;
		clause = source == null ? null : (BaseStatement) source.clone();
	}

	@Override
	public Object clone() {
		AliasedClause copy = new AliasedClause(getName(), getAlias(), null, null);
		copy.copyFrom(this);
		return copy;
	}
}
