package BrareBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves the value of an expression without the rows of a query: a function call, a comparison, an IN or a LIKE
 * test, evaluated with the connection's functions in a scope whose variables give the values of the names.
 */
public class ColumnResolver {

	protected final BaseStatement expr;
	private final FunctionRegistry functions;

	public ColumnResolver(BaseStatement expr, FunctionRegistry functions) {
		this.expr = expr;
		this.functions = functions;
	}

	/** Whether the expression names no column or variable and calls only functions that give one value for one set of arguments. */
	public boolean isConstant() {
		return isConstant(expr);
	}

	private boolean isConstant(BaseStatement e) {
		if (e instanceof FunctionArgs)
			return ((FunctionArgs) e).getName() == null;
		if (e instanceof ConditionalExpression) {
			Function f = functions.lookup(((ConditionalExpression) e).getName());
			if (f == null || !f.isDeterministic())
				return false;
			for (BaseStatement arg : ((ConditionalExpression) e).getArguments())
				if (!isConstant(arg))
					return false;
			return true;
		}
		if (!(e instanceof ComparisonExpression || e instanceof InExpression || e instanceof LikeExpression))
			return false;
		for (BaseStatement operand : operands(e))
			if (!isConstant(operand))
				return false;
		return true;
	}

	/** The arguments of a function, else the operands of a test. */
	private static List<BaseStatement> operands(BaseStatement e) {
		List<BaseStatement> operands = new ArrayList<BaseStatement>();
		if (e instanceof ConditionalExpression) {
			operands.addAll(((ConditionalExpression) e).getArguments());
		} else if (e instanceof ComparisonExpression) {
			operands.add(((ComparisonExpression) e).getLeft());
			operands.add(((ComparisonExpression) e).getRight());
		} else if (e instanceof InExpression) {
			operands.add(((InExpression) e).getLeft());
			operands.addAll(((InExpression) e).getValues());
		} else if (e instanceof LikeExpression) {
			operands.add(((LikeExpression) e).getLeft());
			operands.add(((LikeExpression) e).getPattern());
		}
		return operands;
	}

	/**
	 * The values of the arguments (operands), resolved in the scope. The row is known when a value is that of a
	 * column, which the scope's variables give; a column the scope does not give is an error.
	 */
	public RowData resolveRow(VariableScope scope) throws Exception {
		List<BaseStatement> operands = operands(expr);
		Map<String, Integer> columns = new HashMap<String, Integer>();
		List<Object> values = new ArrayList<Object>();
		boolean known = false;
		for (int i = 0; i < operands.size(); i++) {
			BaseStatement operand = operands.get(i);
			if (operand instanceof ColumnRef) {
				known = true;
				columns.put(((ColumnRef) operand).getName().toLowerCase(), i);
			}
			values.add(value(operand, scope));
		}
		return new RowData(known, columns, values, expr);
	}

	private Object value(BaseStatement operand, VariableScope scope) throws Exception {
		if (operand instanceof ConditionalExpression)
			return new ColumnResolver(operand, functions).resolve(scope, null);
		if (operand instanceof FunctionArgs && ((FunctionArgs) operand).getName() != null)
			return scope.getBindings().get(((FunctionArgs) operand).getName());
		return ConditionEvaluator.value(operand, scope.getBindings(), scope);
	}

	/**
	 * The value of the expression (null for SQL NULL).
	 * @param row the values of its arguments as resolveRow gives them, or null to resolve them in the scope
	 */
	public Object resolve(VariableScope scope, RowData row) throws Exception {
		if (row == null)
			row = resolveRow(scope);
		if (expr instanceof ConditionalExpression) {
			Object[] args = new Object[row.size()];
			for (int i = 0; i < args.length; i++)
				args[i] = row.get(i);
			return functions.evaluate(((ConditionalExpression) expr).getName(), scope, args);
		}
		if (!(expr instanceof ComparisonExpression || expr instanceof InExpression || expr instanceof LikeExpression))
			throw CryptoException.create(ErrorCategory.STMT, "This expression is not supported here.");
		Object left = row.get(0);
		if (left == null)
			return null;
		if (expr instanceof ComparisonExpression) {
			Object right = row.get(1);
			return right == null ? null : (ConditionEvaluator.compare(left, right) == 0) != ((ComparisonExpression) expr).isNegated();
		}
		if (expr instanceof InExpression) {
			boolean found = false;
			for (int i = 1; i < row.size(); i++)
				found |= row.get(i) != null && ConditionEvaluator.compare(left, row.get(i)) == 0;
			return found != ((InExpression) expr).isNegated();
		}
		Object pattern = row.get(1);
		return pattern == null ? null : ConditionEvaluator.like(left.toString(), pattern.toString()) != ((LikeExpression) expr).isNegated();
	}

	/** The type of the value: the function's, BOOLEAN for a test. */
	public ResolvedType resolveType(VariableScope scope) throws Exception {
		if (expr instanceof ConditionalExpression) {
			String name = ((ConditionalExpression) expr).getName();
			Function f = functions.lookup(name);
			if (f == null)
				throw FunctionErrors.create("Function", "The function [{0}] is not supported.", name);
			return new ResolvedType(f.getSqlType(), 0, 0, 0);
		}
		return new ResolvedType(java.sql.Types.BOOLEAN, 0, 0, 0);
	}
}
