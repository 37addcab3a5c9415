/*
 * Translates a parsed SQL statement into pushed-down filters and an SQL string. execute picks the
 * SELECT, INSERT, UPDATE or DELETE path from statementType; each path walks the statement and then
 * calls createSql, which subclasses override. A WHERE predicate that can be pushed down becomes a
 * FilterEntry in the filters table, keyed by lower-case column name; a predicate that cannot is
 * appended to conditions instead. setQuery, setContext and setStatementType must be called before
 * execute. The static buildQueryString uses ConfigParser to turn a filters table into a query
 * string.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

public class QueryBuilder {

	/**
	 * Both collectFilters and addFilter write here under the lower-case column name, so a later
	 * entry for the same column replaces an earlier one.
	 */
	protected Hashtable<String, FilterEntry> filters;
	protected SchemaContext context;
	protected SqlStatement query;
	/**
	 * Holds the predicates that processCriteria could not turn into filters, in the order they
	 * were met; within an And the left side is handled before the right.
	 */
	protected ArrayList<UnhandledCondition> conditions;
	protected StatementKind statementType;
	protected TableInfo resultSet;
	protected String tableName;
	protected int limit;
	protected String filterText;

	protected String sql;
	protected boolean hasRange;

	private boolean ignoreEmpty;

	/**
	 * Filters and conditions start empty, and nothing in this class clears them, so running
	 * execute twice on one builder keeps the entries from the first run.
	 */
	public QueryBuilder() {
		filters = new Hashtable<String, FilterEntry>();
		conditions = new ArrayList<UnhandledCondition>();
		hasRange = false;
		ignoreEmpty = false;
	}

	/**
	 * A null or unlisted statementType matches no branch, so nothing is built and sql keeps its
	 * previous value.
	 */
	public void execute() throws OAuthException {
		if (statementType == StatementKind.SELECT)
			buildSelect(query);
		else if (statementType == StatementKind.INSERT)
			buildInsert();
		else if (statementType == StatementKind.UPDATE)
			buildUpdate();
		else if (statementType == StatementKind.DELETE)
			buildDelete();
	}

	/**
	 * Build a delete SQL
	 * 
	 * @throws OAuthException
	 */
	public void buildDelete() throws OAuthException {
		// Only the WHERE tree is read for a DELETE. processCriteria records unhandled predicates
		// in the conditions field, not in the local list passed here.
		if (query.getWhereClause() != null) {
			ArrayList conditions = new ArrayList();
			processCriteria(query.getWhereClause(), conditions, false);
		}

		// Generate SQL
		sql = createSql();
	}

	/**
	 * Build an UPDATE SQL
	 * 
	 * @throws OAuthException
	 */
	public void buildUpdate() throws OAuthException {
		// WHERE filters are stored first; processFilters then writes the select-list values under
		// the same lower-case keys, so when both name one column the select-list entry replaces
		// the WHERE entry.
		if (query.getWhereClause() != null) {
			ArrayList conditions = new ArrayList();
			processCriteria(query.getWhereClause(), conditions, false);
		}

		processFilters();

		// Generate SQL
		sql = createSql();
	}

	/**
	 * Build an INSERT SQL
	 * 
	 * @throws OAuthException
	 */
	public void buildInsert() throws OAuthException {
		// An INSERT takes its filters only from the select list; no WHERE clause is read.
		processFilters();

		// Generate SQL
		sql = createSql();
	}

	/**
	 * Fills this builder's own filters table, whereas collectFilters can also fill a table the
	 * caller passes in.
	 */
	public void processFilters() throws OAuthException {
		collectFilters(filters);
	}

	public void collectFilters(Hashtable<String, FilterEntry> result)
			throws OAuthException {

		ResolvedOperand target;

		// Each select item's expression is cast to FunctionArgs before resolveValue, so any other
		// expression type fails the cast.
		for (SqlIdentifier expression : query.getSelectList()) {
			target = new ResolvedOperand();
			// A missing expression ends the whole loop, so the items after it are not collected at
			// all.
			if (expression.getExpression() == null) {
				return;
			}
			ConfigParser.resolveValue((FunctionArgs) expression.getExpression(), target);

			// When ignoreEmpty is false, items whose value resolved to null are skipped; when it
			// is true, they are kept as entries holding a null value.
			if (target.value == null && ignoreEmpty == false) {
				continue;
			}

			FilterEntry current = new FilterEntry();
			ColumnDefinition column = context.findColumn(expression.getName());
			current.setName(column.getColumnName());
			current.setColumn(column);
			current.setValue(target.value);
			formatDate(current);
			// The key is the lower-case column name, as in addFilter, so the same column coming
			// from different sources shares one slot.
			result.put(current.getName().toLowerCase(), current);
		}
	}

	public void formatDate(FilterEntry current) throws OAuthException {
		String value = current.getValue();
		int type = current.getColumn().getType();
		// For column type codes 91 and 93, a non-empty value is parsed by CalendarDate.parse and
		// rewritten in the pattern yyyy-MM-dd'T'HH:mm:ssZ. Null values, empty values and other
		// types are stored back unchanged.
		if ((!TextUtil.isNullOrEmpty(value)) && (type == 91 || type == 93)) {
			CalendarDate tempCal = CalendarDate.parse(value, false, true);
			value = tempCal.format("yyyy-MM-dd'T'HH:mm:ssZ");
		}
		current.setValue(value);
	}

	/**
	 * The query must be a SelectStatement, because the later steps cast it. The steps run in this
	 * order: fields, WHERE, condition, selection, ORDER BY, then createSql, so an override of
	 * createSql sees every collected filter.
	 */
	public void buildSelect(SqlStatement query) throws OAuthException {
		processFields(query.getSelectList());

		if (query.getWhereClause() != null) {
			ArrayList conditions = new ArrayList();
			processCriteria(query.getWhereClause(), conditions, false);
		}

		// acceptCondition, acceptSelect and acceptOrder are hooks whose results are not checked
		// here.
		if (((SelectStatement) query).getCondition() != null)
			acceptCondition(((SelectStatement) query).getCondition());

		if (((SelectStatement) query).getSelection() != null)
			acceptSelect(((SelectStatement) query).getSelection());

		if (((SelectStatement) query).getOrderBy() != null) {
			Iterator iterator = ((SelectStatement) query).getOrderBy().iterator();
			while (iterator.hasNext()) {
				OrderByItem item = (OrderByItem) iterator.next();
				acceptOrder(item);
			}
		}

		// Generate SQL
		sql = createSql();
	}

	/**
	 * Must be implemented by subclasses
	 * 
	 * @throws OAuthException
	 */
	public String createSql() throws OAuthException {
		// Every build path ends here, so a builder that does not override this method throws from
		// execute for each of the four statement kinds.
		throw ExceptionFactory.create(0, "You must override this method.", new Object[0]);
	}

	public void processFields(ExprList<SqlIdentifier> expressions)
			throws OAuthException {
		// The result of processField is discarded; only overrides that record state have any
		// effect.
		for (SqlIdentifier expression : expressions)
			processField(expression);
	}

	public boolean processField(SqlIdentifier field) throws OAuthException {
		// Returns true for any field that is not a ComparisonExpression, and changes no state.
		return (field instanceof ComparisonExpression) == false;
	}

	/**
	 * Returns true only when the whole subtree became filters. Any part that did not is appended
	 * to the conditions field; list is only passed down the recursion.
	 */
	public boolean processCriteria(BaseStatement node, ArrayList<FilterEntry> list,
			boolean invert) throws OAuthException {

		if (node instanceof LogicalExpression) {

			LogicalExpression cur = (LogicalExpression) node;
			LogicalOperator op = cur.getLogicalOperator();
			boolean m1;
			boolean m2;
			ArrayList<FilterEntry> newList = new ArrayList<FilterEntry>();

			if (op == LogicalOperator.And) {

				// The left side gets a fresh list and the right side gets the caller's list; both
				// sides still record failures in the shared conditions field.
				m1 = processCriteria(((LogicalExpression) node).getLeft(), newList,
						invert);
				m2 = processCriteria(((LogicalExpression) node).getRight(), list,
						invert);
			} else {
				// Any operator other than And, such as Or, is not pushed down: flattenAnd records
				// its leaves as unhandled, and the node reports false.
				flattenAnd(((LogicalExpression) node));
				m1 = false;
				m2 = false;
			}

			if (op == LogicalOperator.And) {
				// An And succeeds only when both sides do. For example, if a=1 became a filter but
				// the right side was recorded as unhandled, the whole node returns false.
				if (m1 == false || m2 == false) {
					return false;
				} else {
					return true;
				}
			} else
				return (m1 || m2);

		} else if (node instanceof NotExpression) {
			// addFilter has no negation: a NOT is not sent to the server, the rows are filtered by it
			conditions.add(new UnhandledCondition(node, ClauseType.Where));
			return false;
		} else if (node instanceof SubqueryExpression) {
			// Subqueries are never pushed down; rejectCondition records them and returns false.
			return rejectCondition((SubqueryExpression) node, invert);
		} else {

			boolean success;
			ComparisonPredicate cmp = (ComparisonPredicate) node;

			// A function on the left side is accepted only for CONTAINS, in any letter case; every
			// other function is recorded as unhandled.
			if (cmp.getLeftExpression() instanceof FunctionCall) {
				if ((cmp.getOperatorText().toUpperCase()).equals("CONTAINS"))
					success = processContains(cmp);
				else
					success = recordUnsupported(cmp);
			} else {
				Operator operator = cmp.getComparisonOperator();
				ResolvedOperand left = new ResolvedOperand();
				ResolvedOperand right = new ResolvedOperand();
				// CUSTOM operators go to the overridable tryCustomFilter, whose result is returned
				// directly, with nothing added to conditions in this branch.
				if (operator == Operator.CUSTOM) {
					success = tryCustomFilter(cmp, left, right, context,
							operator, "other:internalname", cmp.getCustomOperator());
				} else {

					// If the operands cannot be resolved against the schema, the predicate is
					// recorded and handling stops before any filter is added.
					if (!ConfigParser.resolveComparison(cmp, left, right,
							context, operator, "other:internalname")) {
						conditions.add(new UnhandledCondition(node,
								ClauseType.Where));
						return false;
					}

					success = addFilterOrRecord(operator, left, right,
							invert, node);
				}
			}
			return success;
		}
	}

	/**
	 * Walks the tree with an explicit stack instead of recursion. Logical nodes push both
	 * children, a NOT node is replaced by its operand, and each remaining leaf is appended to
	 * conditions. The right child is pushed last and popped first, so for a OR b, b is recorded
	 * before a.
	 */
	public void flattenAnd(LogicalExpression pred) {

		Stack path = new Stack();
		path.push(pred.getLeft());
		path.push(pred.getRight());

		while (path.size() > 0) {
			BaseStatement expr = (BaseStatement) path.pop();
			if (expr instanceof LogicalExpression) {
				path.push(((LogicalExpression) expr).getLeft());
				path.push(((LogicalExpression) expr).getRight());
			} else if (expr instanceof NotExpression) {
				path.push(((NotExpression) expr).getOperand());
			} else
				conditions.add(new UnhandledCondition(expr, ClauseType.Where));
		}
	}

	/**
	 * Hook for Operator.CUSTOM predicates; the base version accepts none and returns false.
	 */
	public boolean tryCustomFilter(ComparisonPredicate tree, ResolvedOperand left, ResolvedOperand right,
			SchemaContext context, Operator operator, String atName, String atValue)
			throws OAuthException {
		return false;
	}

	public boolean addFilter(Operator operator, ResolvedOperand left,
			ResolvedOperand right, boolean invert) throws OAuthException {

		boolean match = true;

		// A filter is added only when two things hold: the column's other:filterable option is
		// true, with false as the fallback, and other:supportedoperators allows the operator.
		// Otherwise false is returned and filters is left untouched.
		if (TextUtil.toBoolean(left.column.getOption("other:filterable"), false) == false
				|| ConfigParser.supportsOperator(left.column
						.getOption("other:supportedoperators"), operator) == false)
			match = false;
		else {
			// A second filter on the same column replaces the first; for example, a > 1 AND a < 5
			// keeps only the a < 5 entry, because the right side is processed last.
			FilterEntry current = new FilterEntry(left.value, right.value,
					operator, left.column);
			// Put column name - all lower case
			filters.put(left.column.getColumnName().toLowerCase(), current);
		}

		return match;
	}

	/**
	 * Adds the filter, or appends the predicate to conditions as a WHERE condition when addFilter
	 * rejects it.
	 */
	public boolean addFilterOrRecord(Operator operator, ResolvedOperand left,
			ResolvedOperand right, boolean invert, BaseStatement expr)
			throws OAuthException {
		boolean match = addFilter(operator, left, right, invert);
		if (match == false)
			conditions.add(new UnhandledCondition(expr, ClauseType.Where));
		return match;
	}

	/**
	 * Records the predicate as unhandled and always returns false.
	 */
	public boolean recordUnsupported(ComparisonPredicate expression)
			throws OAuthException {
		boolean match = false;
		conditions.add(new UnhandledCondition(expression, ClauseType.Where));
		return match;
	}

	/**
	 * Handles CONTAINS(column, value) = flag. The first argument is resolved as a column through
	 * its other:filtername option, the second as a value, and the right-hand literal is read as an
	 * ignore-case flag with true as the fallback.
	 */
	public boolean processContains(ComparisonPredicate expression)
			throws OAuthException {

		ResolvedOperand target = new ResolvedOperand();
		ResolvedOperand value = new ResolvedOperand();
		ExprList args = ((FunctionCall) expression.getLeftExpression()).getArguments();
		ConfigParser.resolveColumn((ColumnRef) args.get(0), target,
				context, "other:filtername");
		ConfigParser.resolveValue((FunctionArgs) args.get(1), value);

		// Determine ignore case
		boolean ignore = TextUtil.toBoolean((String) ((FunctionArgs) expression.getRightExpression())
				.getLiteral(), true);
		// The flag is passed on negated, so a right-hand literal that reads as false is passed as
		// invert true.
		boolean match = addFilterOrRecord(Operator.CONTAINS, target, value, !ignore,
				expression);
		return match;
	}

	/**
	 * Always returns false after recording the subquery; subclasses can override this method.
	 */
	protected boolean rejectCondition(SubqueryExpression expression, boolean invert)
			throws OAuthException {
		boolean match = false;

		// Record failure
		conditions.add(new UnhandledCondition(expression, ClauseType.Where));

		return match;
	}

	/**
	 * The base hooks here accept everything and return true.
	 */
	public boolean acceptOrder(OrderByItem item) throws OAuthException {
		return true;
	}

	public boolean acceptCondition(BaseStatement condition)
			throws OAuthException {
		return true;
	}

	public boolean acceptSelect(BaseStatement condition) throws OAuthException {
		return true;
	}

	// Property setters

	public void setQuery(SqlStatement value) {
		query = value;
	}

	public void setContext(SchemaContext value) {
		context = value;
	}

	public void setResultSet(TableInfo value) {
		resultSet = value;
	}

	public void setTableName(String value) {
		tableName = value;
	}

	public void setStatementType(StatementKind value) {
		statementType = value;
	}

	public void setIgnoreEmpty(boolean value) {
		ignoreEmpty = value;
	}

	public void setFilterText(String value) {
		filterText = value;
	}

	public void setLimit(int value) {
		limit = value;
	}

	public String getSql() {
		return sql;
	}

	/**
	 * Returns the live table, not a copy, so changes made through it, including removals by
	 * buildQueryString, affect this builder.
	 */
	public Hashtable<String, FilterEntry> getFilters() {
		return filters;
	}

	/**
	 * Returns the live list of unhandled predicates, in the order they were recorded.
	 */
	public ArrayList<UnhandledCondition> getConditions() {
		return conditions;
	}

	// Utility methods to build a query string from filters
	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal)
			throws OAuthException {
		return buildQueryString(filters, unclaimedFields, insertWhere, false,
				useInternal);
	}

	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal,
			boolean encodeOutput) throws OAuthException {
		return buildQueryString(filters, unclaimedFields, insertWhere,
				useInternal, encodeOutput, false);
	}

	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal,
			boolean encodeOutput, boolean rebuildUrl) throws OAuthException {
		return buildQueryString(filters, unclaimedFields, insertWhere,
				useInternal, encodeOutput, rebuildUrl, false);
	}

	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal,
			boolean encodeOutput, boolean rebuildUrl, boolean removeFields)
			throws OAuthException {
		return buildQueryString(filters, unclaimedFields, insertWhere,
				useInternal, useInternal, encodeOutput, rebuildUrl,
				removeFields);
	}

	/**
	 * Sets encodeInput to true.
	 */
	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal,
			boolean encodeOutput, boolean rebuildUrl, boolean removeFields,
			boolean sortItems) throws OAuthException {
		return buildQueryString(filters, unclaimedFields, insertWhere,
				useInternal, encodeOutput, rebuildUrl, removeFields, sortItems,
				true);
	}

	/**
	 * Sets noEncodeNames to false.
	 */
	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal,
			boolean encodeOutput, boolean rebuildUrl, boolean removeFields,
			boolean sortItems, boolean encodeInput) throws OAuthException {

		return buildQueryString(filters, unclaimedFields, insertWhere,
				useInternal, encodeOutput, rebuildUrl, removeFields, sortItems,
				encodeInput, false);
	}

	/**
	 * Turns each filter into a QueryParameter and has ConfigParser.buildQuery render the list. It
	 * can also append the parameters as URL parameters and remove filters from the caller's table.
	 */
	public static String buildQueryString(Hashtable<String, FilterEntry> filters,
			String[] unclaimedFields, boolean insertWhere, boolean useInternal,
			boolean encodeOutput, boolean rebuildUrl, boolean removeFields,
			boolean sortItems, boolean encodeInput, boolean noEncodeNames)
			throws OAuthException {

		ArrayList<QueryParameter> list = new ArrayList<QueryParameter>();

		// Hashtable order is unspecified, so when sortItems is set the keys are first sorted with
		// TextUtil.sortStrings to give a stable parameter order.
		if (sortItems) {
			String[] items = new String[filters.size()];
			Enumeration filtersK = filters.keys();
			int x = 0;
			while (filtersK.hasMoreElements()) {
				items[x] = (String) filtersK.nextElement();
				++x;
			}
			items = TextUtil.sortStrings(items);
			for (String item : items)
				addRef(list, useInternal, filters.get(item));
		} else {
			Enumeration filtersE = filters.elements();
			while (filtersE.hasMoreElements()) {
				addRef(list, useInternal, (FilterEntry) filtersE.nextElement());
			}
		}

		String urlQuery = ConfigParser.buildQuery(list,
				unclaimedFields, encodeOutput, insertWhere, encodeInput,
				noEncodeNames);

		// With rebuildUrl, the parameters are appended to the rendered query. If it already
		// contains '?' and there are parameters, a '&' is added unless it already ends in '&' or
		// '?'. buildParameters receives !exists, which is true when no '?' is present.
		if (rebuildUrl) {
			boolean exists = TextUtil.contains(urlQuery, "?", true);
			if (exists && list.size() > 0) {
				if (TextUtil.endsWith(urlQuery, "&", true) == false
						&& TextUtil.endsWith(urlQuery, "?", true) == false)
						urlQuery = urlQuery + "&";
			}
			urlQuery += ConfigParser.buildParameters(list, encodeInput, !exists);
			// The list is emptied after it is appended, so when removeFields is also set no
			// parameter matches and every key is removed from filters.
			list = new ArrayList<QueryParameter>();
		}

		// Keeps only filters whose key matches, ignoring case, the column name or name of a
		// parameter still in list. The other keys are collected first and removed after the
		// enumeration ends, so the table is not changed while its keys are being walked.
		if (removeFields) {
			ArrayList<String> excludeList = new ArrayList<String>();
			Enumeration filtersK = filters.keys();

			while (filtersK.hasMoreElements()) {
				String curKey = (String) filtersK.nextElement();
				boolean include = true;
				for (QueryParameter parameter : list) {
					if (TextUtil.equalsIgnoreCase(curKey, parameter.columnName) || TextUtil.equalsIgnoreCase(curKey, parameter.name)) {
						// Keep filters that are used by the query
						include = false;
						break;
					}
				}
				if (include)
					excludeList.add(curKey);
			}
			for (String key : excludeList) {
				filters.remove(key);
			}
		}

		return urlQuery;
	}

	/**
	 * A filter without a column uses its own name as both the parameter name and the column name.
	 * With a column, useInternal swaps in a non-empty other:internalname option as the name, while
	 * the column's real name stays the column name.
	 */
	private static void addRef(ArrayList<QueryParameter> list, boolean useInternal,
			FilterEntry filter) {
		if (filter.getColumn() == null)
			list.add(new QueryParameter(filter.getName(), filter.getValue(), filter
					.getName(), ""));
		else {
			String name = filter.getName();
			if (useInternal) {
				String intn = filter.getColumn().getOption(
						"other:internalname");
				if (!TextUtil.isNullOrEmpty(intn)) {
					name = intn;
				}
			}
			list.add(new QueryParameter(name, filter.getValue(), filter
					.getColumn().getColumnName(), ""));
		}
	}


	// ----- added for area adp (back3) -----

	private boolean enabled = true;

	/** Whether the builder makes the request of the statement (a provider may turn it off and make its own). */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Nothing in this class reads this flag.
	 */
	public void setEnabled(boolean value) {
		enabled = value;
	}
}
