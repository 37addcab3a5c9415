package BrareBex;

import java.util.ArrayList;

/**
 * Parses SQL text into statements: SELECT [DISTINCT] columns [FROM table [[AS] alias] joins] [WHERE condition]
 * [GROUP BY items] [HAVING condition] [ORDER BY items] [LIMIT n [OFFSET m]], where joins are {[INNER] JOIN |
 * LEFT [OUTER] JOIN table [[AS] alias] ON condition} (columns as [alias.]name) and the aggregates COUNT(*) and COUNT,
 * SUM, AVG, MIN, MAX([DISTINCT] expr) are function calls; select UNION [ALL] select ... [ORDER BY ...] [LIMIT ...]
 * (ORDER BY and LIMIT order and limit the whole UNION); INSERT INTO table (columns) VALUES (values),
 * UPDATE table SET column = value, ... [WHERE ...], DELETE FROM table [WHERE ...], CALL name(args) and
 * EXEC[UTE] name [@param =] value, ...
 * Conditions: AND, OR, NOT, parentheses, comparisons (=, <>, !=, <, <=, >, >=), [NOT] IN (values), [NOT] LIKE,
 * IS [NOT] NULL; with nested SELECTs: x [NOT] IN (select) (InCondition), [NOT] EXISTS (select) (SubqueryExpression),
 * x op ALL | ANY | SOME (select) (a comparison with the SubqueryExpression on its right, its operator text "op ALL",
 * ...) and (select) as an operand (a scalar subquery). A ? parameter marker takes the next value of the parameters
 * given; without parameters (null) the markers stay in the statement, to be bound before it runs (SqlQuery.bind).
 * Also CREATE / ALTER [LOCAL] VIEW name AS select and DROP [LOCAL] VIEW name.
 */
public class SqlParser {

	private final SqlTokenizer tz;
	private final Object[] parameters;
	private int parameterIndex;
	private ArrayList<FunctionArgs> markers = new ArrayList<FunctionArgs>();
	private ArrayList<Integer> markerPositions = new ArrayList<Integer>();

	public SqlParser(String sql, Object[] parameters) {
		this.tz = new SqlTokenizer(sql);
		this.parameters = parameters;
	}

	/** Parses every statement of the text (separated by ;); a statement that fails keeps its error. */
	public static SqlQuery[] parseAll(String sql, Object[] parameters) {
		SqlParser parser = new SqlParser(sql, parameters);
		ArrayList<SqlQuery> result = new ArrayList<SqlQuery>();
		while (true) {
			int start;
			try {
				while (parser.tz.accept(";")) {
				}
				if (parser.tz.peek().isEnd())
					break;
				start = parser.tz.peek().position;
			} catch (OAuthException ex) {
				result.add(new SqlQuery(sql, ex));
				break;
			}
			try {
				SqlStatement statement = parser.parseStatement();
				SqlToken end = parser.tz.peek();
				if (!end.isEnd() && !end.is(";"))
					throw parser.tz.unexpected(end, "end of statement");
				SqlQuery query = new SqlQuery(parser.tz.textFrom(start), statement, kindOf(statement));
				query.setMarkers(parser.markers, parser.markerPositions);
				parser.markers = new ArrayList<FunctionArgs>();
				parser.markerPositions = new ArrayList<Integer>();
				result.add(query);
			} catch (OAuthException ex) {
				result.add(new SqlQuery(sql.substring(start).trim(), ex));
				break;
			}
		}
		return result.toArray(new SqlQuery[0]);
	}

	private static StatementKind kindOf(SqlStatement statement) {
		if (statement instanceof RequestDescriptor)
			return StatementKind.SELECT;
		if (statement instanceof DmlStatement)
			return ((DmlStatement) statement).getKind();
		return StatementKind.SP;
	}

	public SqlStatement parseStatement() throws OAuthException {
		SqlToken first = tz.peek();
		if (first.is("SELECT"))
			return parseSelect();
		if (first.is("INSERT"))
			return parseInsert();
		if (first.is("UPDATE"))
			return parseUpdate();
		if (first.is("DELETE"))
			return parseDelete();
		if (first.is("CALL") || first.is("EXEC") || first.is("EXECUTE"))
			return parseCall();
		if (first.is("CREATE") || first.is("ALTER") || first.is("DROP"))
			return parseLocalView();
		throw tz.unexpected(first, "SELECT, INSERT, UPDATE, DELETE, CALL or EXEC");
	}

	/** CREATE | ALTER [LOCAL] VIEW name AS select, DROP [LOCAL] VIEW name */
	private ViewDefinition parseLocalView() throws OAuthException {
		String action = tz.next().text.toUpperCase();
		boolean local = tz.accept("LOCAL");
		tz.expect("VIEW");
		String name = expectName();
		RequestDescriptor source = null;
		if (!action.equals("DROP")) {
			tz.expect("AS");
			source = parseSelect();
		}
		return new ViewDefinition(action, local ? "LOCAL VIEW" : "VIEW", name, source);
	}

	/** SELECT ... {UNION [ALL] SELECT ...} [ORDER BY ...] [LIMIT ...]: ORDER BY and LIMIT are the whole UNION's. */
	private RequestDescriptor parseSelect() throws OAuthException {
		RequestDescriptor select = parseQuery();
		while (tz.accept("UNION")) {
			boolean all = tz.accept("ALL");
			select = new UnionQuery(new RequestDescriptor[] { select, parseQuery() });
			select.setDistinct(!all);
		}
		ExprList<OrderByItem> orderBy = null;
		if (tz.accept("ORDER")) {
			tz.expect("BY");
			orderBy = new ExprList<OrderByItem>();
			do {
				BaseStatement expr = parseOperand();
				SortOrder order = tz.accept("DESC") ? SortOrder.Desc : SortOrder.Asc;
				if (order == SortOrder.Asc)
					tz.accept("ASC");
				String nulls = null;
				if (tz.accept("NULLS"))
					nulls = tz.accept("FIRST") ? "FIRST" : expectWord("LAST");
				orderBy.add(new OrderByItem(expr, order, nulls, orderBy.size() + 1));
			} while (tz.accept(","));
		}
		BaseStatement count = tz.accept("LIMIT") ? parseOperand() : null;
		BaseStatement offset = tz.accept("OFFSET") ? parseOperand() : null;
		select.setOrderBy(orderBy);
		select.setLimit(count, offset);
		if (!markers.contains(count) && !markers.contains(offset))
			select.bindLimit();
		return select;
	}

	/** SELECT [DISTINCT] columns [FROM ...] [WHERE ...] [GROUP BY ...] [HAVING ...] */
	private RequestDescriptor parseQuery() throws OAuthException {
		tz.expect("SELECT");
		boolean distinct = tz.accept("DISTINCT");
		ExprList<SqlIdentifier> columns = new ExprList<SqlIdentifier>();
		do {
			columns.add(parseSelectItem());
		} while (tz.accept(","));
		Token table = null;
		String alias = null;
		ArrayList<JoinClause> joins = new ArrayList<JoinClause>();
		if (tz.accept("FROM")) {
			table = parseTableName();
			alias = parseAlias();
			while (tz.peek().is("JOIN") || tz.peek().is("INNER") || tz.peek().is("LEFT")) {
				String type = tz.next().text.toUpperCase();
				if (type.equals("LEFT"))
					tz.accept("OUTER");
				if (!type.equals("JOIN"))
					tz.expect("JOIN");
				Token joined = parseTableName();
				String joinAlias = parseAlias();
				if (joinAlias != null)
					joined = Token.toBuilder(joined).alias(joinAlias).build();
				tz.expect("ON");
				joins.add(new JoinClause(type.equals("LEFT") ? "LEFT" : "INNER", joined, parseCondition()));
			}
		}
		BaseStatement where = tz.accept("WHERE") ? parseCondition() : null;
		ExprList<BaseStatement> groupBy = new ExprList<BaseStatement>();
		if (tz.accept("GROUP")) {
			tz.expect("BY");
			do {
				groupBy.add(parseOperand());
			} while (tz.accept(","));
		}
		BaseStatement having = tz.accept("HAVING") ? parseCondition() : null;
		RequestDescriptor select = new RequestDescriptor(columns, table, alias, where, null, null);
		select.setDistinct(distinct);
		select.getJoins().addAll(joins);
		if (!groupBy.isEmpty())
			select.setSelection(groupBy.size() == 1 ? groupBy.get(0) : new RowValue(groupBy.toArray(new BaseStatement[0])));
		select.setCondition(having);
		return select;
	}

	private SqlIdentifier parseSelectItem() throws OAuthException {
		SqlToken token = tz.peek();
		if (token.is("*")) {
			tz.next();
			return new ColumnRef((Token) null, "*", null, null, false);
		}
		int start = token.position;
		BaseStatement expr = parseOperand();
		String text = tz.textFrom(start);
		String alias = null;
		if (tz.accept("AS")) {
			alias = expectName();
		} else if (isName(tz.peek())) {
			alias = tz.next().text;
		}
		if (expr instanceof ColumnRef) {
			ColumnRef ref = (ColumnRef) expr;
			return new ColumnRef(ref.getQualifier(), ref.getName(), alias == null ? ref.getName() : alias, null, ref.isQuoted());
		}
		return new ColumnRef((Token) null, alias == null ? text : alias, alias == null ? text : alias, expr, alias != null);
	}

	private DmlStatement parseInsert() throws OAuthException {
		tz.expect("INSERT");
		tz.expect("INTO");
		Token table = parseTableName();
		ArrayList<String> names = new ArrayList<String>();
		tz.expect("(");
		do {
			names.add(expectName());
		} while (tz.accept(","));
		tz.expect(")");
		tz.expect("VALUES");
		tz.expect("(");
		ExprList<SqlIdentifier> values = new ExprList<SqlIdentifier>();
		do {
			if (values.size() == names.size())
				throw tz.unexpected(tz.peek(), ")");
			String name = names.get(values.size());
			values.add(new ColumnRef((Token) null, name, name, parseOperand(), false));
		} while (tz.accept(","));
		tz.expect(")");
		if (values.size() != names.size())
			throw CryptoException.create(ErrorCategory.STMT, "Malformed SQL Statement: {0} columns but {1} values.",
					String.valueOf(names.size()), String.valueOf(values.size()));
		return new DmlStatement(StatementKind.INSERT, table, values, null);
	}

	private DmlStatement parseUpdate() throws OAuthException {
		tz.expect("UPDATE");
		Token table = parseTableName();
		tz.expect("SET");
		ExprList<SqlIdentifier> values = new ExprList<SqlIdentifier>();
		do {
			String name = expectName();
			tz.expect("=");
			values.add(new ColumnRef((Token) null, name, name, parseOperand(), false));
		} while (tz.accept(","));
		BaseStatement where = tz.accept("WHERE") ? parseCondition() : null;
		return new DmlStatement(StatementKind.UPDATE, table, values, where);
	}

	private DmlStatement parseDelete() throws OAuthException {
		tz.expect("DELETE");
		tz.expect("FROM");
		Token table = parseTableName();
		BaseStatement where = tz.accept("WHERE") ? parseCondition() : null;
		return new DmlStatement(StatementKind.DELETE, table, new ExprList<SqlIdentifier>(), where);
	}

	private ProcedureCall parseCall() throws OAuthException {
		boolean call = tz.next().is("CALL");
		Token procedure = parseTableName();
		ExprList<SqlIdentifier> args = new ExprList<SqlIdentifier>();
		boolean parens = tz.accept("(");
		if (!(parens && tz.peek().is(")")) && !tz.peek().isEnd() && !tz.peek().is(";")) {
			do {
				String name = String.valueOf(args.size() + 1);
				SqlToken token = tz.peek();
				if (!call && token.kind == SqlToken.Kind.PARAMETER && token.text.startsWith("@")) {
					tz.next();
					if (tz.accept("=")) {
						name = token.text.substring(1);
						args.add(new ColumnRef((Token) null, name, name, parseOperand(), false));
						continue;
					}
					args.add(new ColumnRef((Token) null, name, name, parameterValue(token), false));
					continue;
				}
				args.add(new ColumnRef((Token) null, name, name, parseOperand(), false));
			} while (tz.accept(","));
		}
		if (parens)
			tz.expect(")");
		return new ProcedureCall(procedure, args, !call);
	}

	/** [AS] alias after a table, or null (INNER, LEFT and OUTER start a join). */
	private String parseAlias() throws OAuthException {
		if (tz.accept("AS"))
			return expectName();
		SqlToken token = tz.peek();
		if (isName(token) && !token.is("INNER") && !token.is("LEFT") && !token.is("OUTER"))
			return tz.next().text;
		return null;
	}

	/** [catalog.][schema.]name */
	private Token parseTableName() throws OAuthException {
		ArrayList<String> parts = new ArrayList<String>();
		do {
			parts.add(expectName());
		} while (tz.accept("."));
		if (parts.size() > 3)
			throw CryptoException.create(ErrorCategory.STMT, "Malformed SQL Statement: invalid table name [{0}].",
					String.join(".", parts));
		String name = parts.get(parts.size() - 1);
		String schema = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
		String catalog = parts.size() > 2 ? parts.get(0) : null;
		return new Token(catalog, schema, name);
	}

	/** condition: term {OR term} */
	public BaseStatement parseCondition() throws OAuthException {
		BaseStatement left = parseAnd();
		while (tz.accept("OR"))
			left = new LogicalExpression(left, LogicalOperator.Or, parseAnd());
		return left;
	}

	private BaseStatement parseAnd() throws OAuthException {
		BaseStatement left = parseNot();
		while (tz.accept("AND"))
			left = new LogicalExpression(left, LogicalOperator.And, parseNot());
		return left;
	}

	private BaseStatement parseNot() throws OAuthException {
		if (tz.accept("NOT"))
			return new NotExpression(parseNot());
		if (tz.accept("EXISTS")) {
			tz.expect("(");
			return parseSubquery();
		}
		if (tz.accept("(")) {
			if (tz.peek().is("SELECT"))
				return parsePredicate(parseSubquery());
			BaseStatement inner = parseCondition();
			tz.expect(")");
			return inner;
		}
		return parsePredicate(parseOperand());
	}

	/** SELECT ...) after its opening parenthesis: a nested query. */
	private SubqueryExpression parseSubquery() throws OAuthException {
		RequestDescriptor select = parseSelect();
		tz.expect(")");
		return new SubqueryExpression(select);
	}

	private BaseStatement parsePredicate(BaseStatement left) throws OAuthException {
		SqlToken token = tz.peek();
		if (token.is("IS")) {
			tz.next();
			boolean not = tz.accept("NOT");
			tz.expect("NULL");
			BaseStatement isNull = new ComparisonPredicate(left, Operator.IS, new FunctionArgs(ValueType.NULL, null));
			return not ? new NotExpression(isNull) : isNull;
		}
		boolean not = tz.accept("NOT");
		if (tz.accept("IN")) {
			tz.expect("(");
			if (tz.peek().is("SELECT"))
				return new InCondition(left, (RequestDescriptor) parseSubquery().getQuery(), not, Operator.IN);
			ArrayList<FunctionArgs> values = new ArrayList<FunctionArgs>();
			do {
				BaseStatement value = parseOperand();
				if (!(value instanceof FunctionArgs))
					throw CryptoException.create(ErrorCategory.STMT, "Malformed SQL Statement: IN takes a list of values.");
				values.add((FunctionArgs) value);
			} while (tz.accept(","));
			tz.expect(")");
			BaseStatement in = new ComparisonPredicate(left, Operator.IN, new InList(values));
			return not ? new NotExpression(in) : in;
		}
		if (tz.accept("LIKE")) {
			BaseStatement like = new ComparisonPredicate(left, Operator.CUSTOM, "LIKE", parseOperand());
			return not ? new NotExpression(like) : like;
		}
		if (not)
			throw tz.unexpected(tz.peek(), "IN or LIKE");
		Operator operator = comparison(token.text);
		if (token.kind != SqlToken.Kind.SYMBOL || operator == null)
			throw tz.unexpected(token, "a comparison");
		tz.next();
		SqlToken quantifier = tz.peek();
		if (quantifier.is("ALL") || quantifier.is("ANY") || quantifier.is("SOME")) {
			// the operator's text keeps the quantifier: > ALL, = ANY, ...
			tz.next();
			tz.expect("(");
			return new ComparisonPredicate(left, operator, token.text + " " + quantifier.text.toUpperCase(), parseSubquery());
		}
		return new ComparisonPredicate(left, operator, token.text, parseOperand());
	}

	private static Operator comparison(String symbol) {
		switch (symbol) {
		case "=":
			return Operator.EQUAL;
		case "<>":
		case "!=":
			return Operator.NOT_EQUAL;
		case ">":
			return Operator.BIGGER;
		case ">=":
			return Operator.BIGGER_EQUAL;
		case "<":
			return Operator.SMALLER;
		case "<=":
			return Operator.SMALLER_EQUAL;
		default:
			return null;
		}
	}

	/** A column ([table.]name), a literal, a parameter, or name(args). */
	private BaseStatement parseOperand() throws OAuthException {
		SqlToken token = tz.next();
		switch (token.kind) {
		case STRING:
			return new FunctionArgs(ValueType.STRING, token.text);
		case NUMBER:
			return new FunctionArgs(ValueType.NUMBER, token.text);
		case PARAMETER:
			return parameterValue(token);
		case SYMBOL:
			if (token.is("-") && tz.peek().kind == SqlToken.Kind.NUMBER)
				return new FunctionArgs(ValueType.NUMBER, "-" + tz.next().text);
			if (token.is("(") && tz.peek().is("SELECT"))
				return parseSubquery();
			throw tz.unexpected(token, "a column or value");
		case END:
			throw tz.unexpected(token, "a column or value");
		default:
			break;
		}
		if (token.kind == SqlToken.Kind.WORD) {
			if (token.is("NULL"))
				return new FunctionArgs(ValueType.NULL, null);
			if (token.is("TRUE") || token.is("FALSE"))
				return new FunctionArgs(ValueType.BOOLEAN, token.text.toLowerCase());
			if (isReserved(token.text))
				throw tz.unexpected(token, "a column or value");
			if (tz.accept("(")) {
				ExprList<BaseStatement> args = new ExprList<BaseStatement>();
				boolean distinct = tz.accept("DISTINCT");
				if (distinct || !tz.accept(")")) {
					do {
						args.add(tz.peek().is("*") ? new ColumnRef((Token) null, tz.next().text, null, null, false) : parseOperand());
					} while (tz.accept(","));
					tz.expect(")");
				}
				FunctionCall call = new FunctionCall(token.text, args);
				call.setDistinct(distinct);
				return call;
			}
		}
		boolean quoted = token.kind == SqlToken.Kind.QUOTED;
		String name = token.text;
		Token qualifier = null;
		if (tz.accept(".")) {
			qualifier = new Token(null, null, name);
			SqlToken part = tz.next();
			if (!isName(part))
				throw tz.unexpected(part, "a column name");
			name = part.text;
			quoted = part.kind == SqlToken.Kind.QUOTED;
		}
		return new ColumnRef(qualifier, name, name, null, quoted, qualifier == null ? null : qualifier.getName());
	}

	private BaseStatement parameterValue(SqlToken token) throws OAuthException {
		if (parameters == null) {
			FunctionArgs marker = new FunctionArgs(ValueType.NULL, null);
			markers.add(marker);
			markerPositions.add(token.position);
			return marker;
		}
		if (parameterIndex >= parameters.length)
			throw CryptoException.create(ErrorCategory.STMT, "No value was given for the parameter {0} at position {1}.",
					token.text, String.valueOf(token.position));
		return valueOf(parameters[parameterIndex++]);
	}

	/** A parameter value as a SQL constant. */
	static FunctionArgs valueOf(Object value) {
		if (value == null)
			return new FunctionArgs(ValueType.NULL, null);
		if (value instanceof Number)
			return new FunctionArgs(ValueType.NUMBER, value.toString());
		if (value instanceof Boolean)
			return new FunctionArgs(ValueType.BOOLEAN, value.toString());
		if (value instanceof java.util.Date || value instanceof java.time.temporal.Temporal)
			return new FunctionArgs(ValueType.DATETIME, value.toString());
		return new FunctionArgs(ValueType.STRING, value.toString());
	}

	/** A LIMIT or OFFSET value as a count; fails unless it is a whole number. */
	static int toCount(BaseStatement value) throws OAuthException {
		if (value instanceof FunctionArgs && ((FunctionArgs) value).getType().getValueType() == ValueType.NUMBER) {
			try {
				int count = Integer.parseInt(String.valueOf(((FunctionArgs) value).getLiteral()));
				if (count >= 0)
					return count;
			} catch (NumberFormatException ex) {
				// reported below
			}
		}
		throw CryptoException.create(ErrorCategory.STMT, "Malformed SQL Statement: LIMIT and OFFSET take a whole number.");
	}

	private String expectName() throws OAuthException {
		SqlToken token = tz.next();
		if (!isName(token))
			throw tz.unexpected(token, "a name");
		return token.text;
	}

	private String expectWord(String word) throws OAuthException {
		tz.expect(word);
		return word;
	}

	private static boolean isName(SqlToken token) {
		return token.kind == SqlToken.Kind.QUOTED || (token.kind == SqlToken.Kind.WORD && !isReserved(token.text));
	}

	private static final String[] RESERVED = { "SELECT", "FROM", "WHERE", "AND", "OR", "NOT", "IN", "LIKE", "IS", "NULL",
			"ORDER", "BY", "ASC", "DESC", "LIMIT", "OFFSET", "AS", "INSERT", "INTO", "VALUES", "UPDATE", "SET", "DELETE",
			"CALL", "EXEC", "EXECUTE", "GROUP", "HAVING", "JOIN", "ON", "UNION", "NULLS", "DISTINCT" };

	private static boolean isReserved(String word) {
		for (String reserved : RESERVED)
			if (reserved.equalsIgnoreCase(word))
				return true;
		return false;
	}

	/** The values of an IN list, joined by commas when they are read: a ? marker among them counts once it is bound. */
	private static class InList extends FunctionArgs {
		private final ArrayList<FunctionArgs> values;

		InList(ArrayList<FunctionArgs> values) {
			super(ValueType.STRING, null);
			this.values = values;
		}

		@Override
		public Object getLiteral() {
			StringBuilder text = new StringBuilder();
			for (FunctionArgs value : values)
				text.append(text.length() > 0 ? "," : "").append(value.getLiteral());
			return text.toString();
		}

		@Override
		public SqlValue getType() {
			return new SqlValue(ValueType.STRING, (String) getLiteral());
		}

		@Override
		public Object clone() {
			return new InList(values);
		}
	}
}
