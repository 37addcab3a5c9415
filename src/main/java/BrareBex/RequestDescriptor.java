package BrareBex;

/**
 * A parsed SELECT: its columns, the table of its FROM clause (with its alias), WHERE, ORDER BY and LIMIT/OFFSET.
 */
public class RequestDescriptor extends SelectStatement {

	private String tableAlias;
	private QueryLimit limit;

	public RequestDescriptor(ExprList<SqlIdentifier> columns, Token table, String tableAlias, BaseStatement where,
			ExprList<OrderByItem> orderBy, QueryLimit limit) {
		super(columns, where, null, null, orderBy);
		this.table = table;
		this.tableAlias = tableAlias;
		this.limit = limit;
	}

	public Token getFrom() {
		return table;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public ExprList<SqlIdentifier> getColumns() {
		return selectList;
	}

	/** LIMIT/OFFSET, or null when the query has neither. */
	public QueryLimit getLimit() {
		return limit;
	}

	/** The LIMIT count, or -1 when there is none. */
	public int getLimitValue() {
		return limit == null ? -1 : limit.count;
	}

	public int getOffset() {
		return limit == null ? 0 : limit.offset;
	}

	private BaseStatement limitCount;
	private BaseStatement limitOffset;

	/** LIMIT and OFFSET as parsed (null when absent): numbers, or ? markers that are read when the query is bound. */
	void setLimit(BaseStatement count, BaseStatement offset) {
		limitCount = count;
		limitOffset = offset;
	}

	/** Sets LIMIT/OFFSET from their (bound) values; fails when one is not a whole number. */
	void bindLimit() throws OAuthException {
		if (limitCount != null || limitOffset != null)
			limit = new QueryLimit(limitOffset == null ? 0 : SqlParser.toCount(limitOffset),
					limitCount == null ? -1 : SqlParser.toCount(limitCount));
	}

	/** A SELECT without FROM gives one row of constants. */
	public boolean isSingleRow() {
		return table == null;
	}

	// ----- added for area sqlengine (criteria): the rewriters set the FROM table and the WHERE -----
	private final java.util.ArrayList<JoinClause> joins = new java.util.ArrayList<JoinClause>();

	public void setTable(Token table) {
		this.table = table;
	}

	public void setWhere(BaseStatement where) {
		this.whereClause = where;
	}

	/** The tables joined to the FROM table, in their order. */
	public java.util.ArrayList<JoinClause> getJoins() {
		return joins;
	}

	/** A query whose FROM has joins or a nested SELECT. */
	public boolean isNested() {
		return !joins.isEmpty() || table != null && table.isSubquery();
	}

	// ----- added for ParamRenumberingVisitor: the select list is replaced -----
	public void setColumns(ExprList<SqlIdentifier> columns) {
		this.selectList = columns;
	}

	// ----- added for NestedVisitor: the GROUP BY items as a list -----
	/** The items of GROUP BY (a RowValue holds several), empty when there is no GROUP BY. */
	public ExprList<BaseStatement> getGroupBy() {
		ExprList<BaseStatement> items = new ExprList<BaseStatement>();
		if (getSelection() instanceof RowValue)
			items.addAll(java.util.Arrays.asList(((RowValue) getSelection()).getItems()));
		else if (getSelection() != null)
			items.add(getSelection());
		return items;
	}

	// ----- added for SELECT DISTINCT (SqlParser, ScanResult) -----
	private boolean distinct;

	/** SELECT DISTINCT: a row whose select list values an earlier row had is left out. */
	public boolean isDistinct() {
		return distinct;
	}

	void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}
}
