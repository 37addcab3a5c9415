package BrareBex;

/**
 * Resolves an expression whose type is known only once its value is: the type is that of the value.
 */
public class LateResolver extends ColumnResolver {

	public LateResolver(BaseStatement expr, FunctionRegistry functions) {
		super(expr, functions);
	}

	@Override
	public ResolvedType resolveType(VariableScope scope) throws Exception {
		switch (TypedOperand.of(resolve(scope, null)).getType()) {
		case NULL:
			return new ResolvedType(java.sql.Types.NULL, 0, 0, 0);
		case BOOLEAN:
			return new ResolvedType(java.sql.Types.BOOLEAN, 0, 0, 0);
		case NUMBER:
			return new ResolvedType(java.sql.Types.NUMERIC, 0, 0, 0);
		case DATETIME:
			return new ResolvedType(java.sql.Types.TIMESTAMP, 0, 0, 0);
		default:
			return new ResolvedType(java.sql.Types.VARCHAR, 0, 0, 0);
		}
	}
}
