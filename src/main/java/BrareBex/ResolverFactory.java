package BrareBex;

/**
 * Makes the resolvers of a connection's expressions, over the functions it evaluates.
 */
public class ResolverFactory {

	/** The code of a function whose type is that of the value it gives. */
	static final int TYPE_OF_VALUE = -99;

	private final FunctionRegistry functions;

	public ResolverFactory(FunctionRegistry functions) {
		this.functions = functions;
	}

	/** A resolver of the expression; a LateResolver when its type is known only from its value. */
	public ColumnResolver create(BaseStatement expr) {
		if (expr instanceof ConditionalExpression) {
			Function f = functions.lookup(((ConditionalExpression) expr).getName());
			if (f != null && f.getSqlType() == TYPE_OF_VALUE)
				return new LateResolver(expr, functions);
		}
		return new ColumnResolver(expr, functions);
	}
}
