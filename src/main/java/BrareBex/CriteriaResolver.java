/*
 * Rewrites SELECT requests before they run by adding extra WHERE criteria for tables that have
 * lookup definitions (ResolveInfo), then hands the request to the base resolver. execute skips the
 * rewrite in pass-through mode, for catalog tables and for NativeQuery stored-procedure calls.
 * Otherwise resolveSelect visits each query block that JoinCollector finds. For each block,
 * matchingInfos records the block's equality and IN predicates in criteriaMap, asks lookupInfos
 * for candidates, limits and classifies them, and copies matching user predicates into each info.
 * The chosen infos are then injected by CriteriaInjector, folded into subqueries by
 * NestedQueryRewriter, or, for composite keys, turned into an IN subquery by CriteriaFilter.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class CriteriaResolver extends ResolverBase
{
	/**
	 * The same object passed to the base constructor, held as ConverterHost so that connection
	 * properties and options can be read.
	 */
	protected ConverterHost con;
	/**
	 * EQUAL and IN predicates of the current query block, keyed by lower-cased "alias.column" for
	 * qualified columns or by the bare lower-cased column otherwise; rebuilt for every block.
	 */
	protected Hashtable<String, CriteriaEntry> criteriaMap;
	/**
	 * Per lower-cased table name, the number of lookups limitInfos may apply to that table; a
	 * table with no entry gets one.
	 */
	protected Hashtable<String, Integer> aliasCounts;
	/**
	 * When true, visitCriteria descends only through AND nodes, so predicates under an OR are not
	 * recorded.
	 */
	public boolean andOnly;
	/**
	 * Rule names handed to every visitor and applied to generated queries through
	 * SqlQuery.applyRules.
	 */
	private final StringSet aliasRules;
	
	public CriteriaResolver(ConverterHost connection, RequestContext next)
	{
		super(connection, next);
		criteriaMap = new Hashtable<String, CriteriaEntry>();
		aliasCounts = new Hashtable<String, Integer>();
		andOnly = false;

		con = (ConverterHost) connection;
		aliasRules = createAliasRules();
	}
	
	/**
	 * Returns the fixed rule set used by this resolver; it is protected, so a subclass can supply
	 * a different set.
	 */
	protected StringSet createAliasRules()
	{
		return StringSet.of(
			new String[] {
				"ResolveTableAlias",
		});
	}

	/**
	 * The rewrite edits the request's query tree in place, and the same base call follows either
	 * way. Stored-procedure calls named NativeQuery (compared case-insensitively) and catalog
	 * tables go straight to the base unchanged.
	 */
	@Override
	public ResultSet2 execute(
		PreparedRequest request,
		RequestOptions executionOptions,
		int sqlSyntax)
		throws Exception
	{
		QueryRequest qr = request.getQueryRequest();
		// Stays null when the query has no statement, in which case only the pass-through flag can
		// skip the rewrite.
		Token statementType = null;
		if(qr.getTarget().getQuery().getStatement() != null)
			statementType = qr.getTarget().getQuery().getStatement().getTable();

		if(	con.isPassThroughMode() ||
			(statementType != null &&
				( (qr.getTarget().getQuery().getKind() == StatementKind.SP && TextUtil.equalsIgnoreCase(statementType.getTableName(), "NativeQuery")) ||
				TableUtil.isCatalogTable(null, null, statementType.getTableName()))))
		{
			return super.execute(request, executionOptions, sqlSyntax);
		}

		resolveSelect(qr);

		return super.execute(request, executionOptions, sqlSyntax);
	}

	/**
	 * Only SELECT statements are rewritten. Each descriptor from JoinCollector is handled with a
	 * fresh criteriaMap, so predicates seen in one block cannot suppress lookups in another.
	 */
	public void resolveSelect(QueryRequest request)
		throws OAuthException
	{
		if(request.getTarget().getQuery().getStatementType() != StatementKind.SELECT)
			return;

		JoinCollector joinCollector = new JoinCollector(request.getTarget().getQuery());
		ArrayList<RequestDescriptor> queryList = joinCollector.collect();
		for(RequestDescriptor rd : queryList)
		{
			criteriaMap = new Hashtable<String, CriteriaEntry>();
			// A union node has no single table of its own and is skipped here.
			if(rd instanceof UnionQuery)
				continue;
			
			Token s = rd.getTable();
			
			if(	s == null)
				continue;

			// Plain tables of a block that is not nested get criteria injected directly; nested
			// blocks go to rewriteNested, which may replace the table with a subquery.
			if( !s.isSubquery() &&
				!rd.isNested() &&
				!TableUtil.isCatalogTable(null, null, s.getTableName()))
			{
				resolveColumn(rd, s);
			}

			if(rd.isNested())
				rewriteNested(rd);
		}
		// Both maps are cleared so the next request starts with no recorded criteria or limits.
		criteriaMap = new Hashtable<String, CriteriaEntry>();
		aliasCounts = new Hashtable<String, Integer>();
	}

	/**
	 * Copies predicates from the block's WHERE that target info.criteriaNames onto the lookup, so
	 * the lookup is narrowed by the same values. The copy is ANDed onto info.criteria when that is
	 * set, otherwise appended to criteriaSql as text, otherwise it becomes info.criteria. When
	 * both criteria and criteriaSql are set, only the tree is extended.
	 */
	public void applyCriteria(
		RequestDescriptor rd,
		Token tableToken,
		ResolveInfo info)
		throws OAuthException
	{
		// With no names to match there is nothing to copy.
		if(info.criteriaNames == null || info.criteriaNames.length <= 0)
			return;
		
		BaseStatement extracted = extractCriteria(rd.getWhere(), tableToken, info);
		if(extracted == null)
			return;

		if(info.criteria != null)
		{
			info.criteria = new LogicalExpression(
				info.criteria,
				LogicalOperator.And,
				extracted);
		}
		else if(info.criteriaSql != null)
		{
			try
			{
				// Renders the extracted tree with the default dialect. For example "WHERE x = 1"
				// plus predicate C becomes "WHERE x = 1 AND (C)", so criteriaSql must already hold
				// a condition for the AND to attach to.
				info.criteriaSql = info.criteriaSql + " AND (" 
					+ SqlDatabase.createDefault().buildSql(extracted) + ")";
			}
			catch(Exception ex1)
			{
				// Rendering failures are rethrown through ErrorFactory.wrap to fit the declared
				// exception type.
				throw ErrorFactory.wrap((Throwable) ex1);
			}
		}
		else
			info.criteria = extracted;
	}

	/**
	 * Each selected info adds its criteria to rd's WHERE through its own CriteriaInjector, in list
	 * order.
	 */
	public void resolveColumn(
		RequestDescriptor rd,
		Token tableToken)
		throws OAuthException
	{
		ArrayList<ResolveInfo> list = matchingInfos(rd, tableToken);
		for(ResolveInfo info : list)
			new CriteriaInjector(con, tableToken, info)
				.withRules(aliasRules)
				.apply(rd);
	}

	/**
	 * Gathers selected infos for the block's main table and for every joined table, keyed by
	 * alias. NestedQueryRewriter then replaces each keyed table with a subquery that carries the
	 * criteria.
	 */
	public void rewriteNested(RequestDescriptor rd)
		throws OAuthException
	{
		Hashtable<String, ArrayList<ResolveInfo>> infos =
			new Hashtable<String, ArrayList<ResolveInfo>>();

		// collectInfos runs matchingInfos, which also records predicates and sets kind and
		// criteria on the infos.
		collectInfos(rd, rd.getTable(), infos);
		
		for(JoinClause j: rd.getJoins())
			collectInfos(rd, j.getTable(), infos);

		(new NestedQueryRewriter(con, infos))
			.withRules(aliasRules)
			.apply(rd);
	}

	/**
	 * Subquery tables are skipped. A table with no selected infos adds no entry, so the rewriter
	 * leaves it alone, and a second table with the same alias replaces the earlier entry.
	 */
	private void collectInfos(RequestDescriptor rd, Token tableToken, Hashtable<String, ArrayList<ResolveInfo>> infos)
		throws OAuthException
	{
		if(tableToken.isSubquery())
			return;

		String name = tableToken.getAlias();
		ArrayList<ResolveInfo> list = matchingInfos(rd, tableToken);
		if(list.size() > 0)
			infos.put(name, list);
	}

	/**
	 * Records the block's predicates, fetches candidate infos, limits them and sets each
	 * info.kind. It returns the infos that should still be injected, and an empty list rather than
	 * null when there are none.
	 */
	private ArrayList<ResolveInfo> matchingInfos(
		RequestDescriptor rd,
		Token tableToken)
		throws OAuthException 
	{
		// Must run before limitInfos and the composite check, which both read the criteriaMap
		// filled here.
		if(rd.getWhere() != null)
			visitCriteria(rd.getWhere(), tableToken);

		ArrayList<ResolveInfo> list = findInfos(rd, tableToken);
		ArrayList<ResolveInfo> collected = new ArrayList<ResolveInfo>();
		if(list != null && list.size() > 0)
		{
			// Counts value-based lookups, so a later info of those kinds still gets its kind set
			// but is neither applied nor returned.
			ArrayList<ResolveInfo> limited = limitInfos(tableToken, list);
			int index = 0;

			for(ResolveInfo info : limited)
			{
				ResolveKind kind = resolveKind(
					info,
					con);

				info.kind = kind;

				if( kind == ResolveKind.LIST_OF_VALUES ||
					kind == ResolveKind.SUBQUERY ||
					kind == ResolveKind.UNION_SUBQUERY)
				{
					// only the first value-based lookup is applied
					if(index == 0)
					{
						applyCriteria(rd, tableToken, info);
						collected.add(info);
					}
					index++;
				}
				else if(kind == ResolveKind.COMPOSITE_IN)
				{
					// Example: compositeColumns {a, b} with only t.a = 1 in WHERE gives count 1 <
					// 2, so the composite lookup is applied; with both a and b constrained it is
					// skipped.
					int count = 0;
					for(String colName: info.compositeColumns)
					{
						// Both keys are tried because registerCriterion stores unqualified
						// predicates under the bare name and qualified ones under qualify(alias,
						// column).
						if(criteriaMap.containsKey(colName.toLowerCase()))
							count++;
						else if(criteriaMap.containsKey(qualify(tableToken.getAlias(), colName)))
							count++;
					}

					if(count < info.compositeColumns.length)
					{
						applyCriteria(rd, tableToken, info);
						// filter returns true when it left the tree unchanged and false when it
						// replaced the table with a subquery; only in the first case is the info
						// returned for injection.
						if(	(new CriteriaFilter(con, tableToken, info, info.criteriaNames))
							.withRules(aliasRules)
							.filter(rd))
						{
							collected.add(info);
						}
					}
				}
				else 
				{
					// NONE means resolveKind found no usable source, so the info is neither
					// applied nor returned.
					if(kind == ResolveKind.NONE)
						continue;

					applyCriteria(rd, tableToken, info);
					collected.add(info);
				}
			}
		}
		return collected;
	}

	/**
	 * Walks only through AND nodes; OR, NOT and other node types yield null, so only conjunctive
	 * predicates are copied. A matching comparison is rebuilt with its column side pointed at
	 * info.table under the aliased name. Example: "t.id = 5 AND x = 'a'" with criteriaNames {id}
	 * yields "<info.table>.id = 5", or uses the alias mapped for id.
	 */
	private BaseStatement extractCriteria(
		BaseStatement c,
		Token tableToken,
		ResolveInfo info)
	{
		if(c instanceof LogicalExpression &&
			((LogicalExpression) c).getLogicalOperator() == LogicalOperator.And)
		{
			LogicalExpression lc = (LogicalExpression) c;
			BaseStatement left = extractCriteria(lc.getLeft(), tableToken, info);
			BaseStatement right = extractCriteria(lc.getRight(), tableToken, info);
			if(left != null && right != null)
				return new LogicalExpression(left, lc.getLogicalOperator(), right);
			// If only one side matched, that side is returned; if neither did, the result is null.
			return left == null? right: left;
		}
		else if( c instanceof InCondition &&
			info.kind == ResolveKind.COMPOSITE_IN)
		{
			return rewriteCompositeIn(c, tableToken, info);
		}
		else if(c instanceof ComparisonPredicate)
		{
			ComparisonPredicate cc = (ComparisonPredicate) c;
			// The first criteria name that matches returns at once; later names are not tried.
			for(String criteriaName: info.criteriaNames)
			{
				BaseStatement left = cc.getLeftExpression();
				BaseStatement right = cc.getRightExpression();

				if(left instanceof ColumnRef && 
					matchesColumn((ColumnRef) left, tableToken, criteriaName))
				{
					// Only constant-like operands (FunctionArgs or RowValue) are copied; a column
					// compared to another column is not.
					if(right instanceof FunctionArgs ||
						right instanceof RowValue)
					{
						String alias = resolveAlias(
							((ColumnRef)left).getName(), info.aliases());

						ColumnRef ref = new ColumnRef(info.table, alias);
						return new ComparisonPredicate(
							ref, cc.getComparisonOperator(), cc.getOperatorText(), right);
					}
				}
				else if(right instanceof ColumnRef && 
					matchesColumn((ColumnRef) right, tableToken, criteriaName))
				{
					if(left instanceof FunctionArgs ||
						left instanceof RowValue)
					{
						String alias = resolveAlias(
							((ColumnRef)right).getName(), info.aliases());

						ColumnRef ref = new ColumnRef(info.table, alias);
						return new ComparisonPredicate(
							left, cc.getComparisonOperator(), cc.getOperatorText(), ref);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Only "column IN (subquery)" on a matching column is copied. The column is pointed at
	 * info.table under its alias, and the subquery, negation and operator are kept; value lists
	 * and other forms yield null.
	 */
	public BaseStatement rewriteCompositeIn(
		BaseStatement c,
		Token tableToken,
		ResolveInfo info)
	{
		InCondition ic = (InCondition) c;
		if( ic.getLeftExpression() instanceof ColumnRef &&
			ic.getRightExpression() instanceof SubqueryExpression)
		{
			for(String criteriaName: info.criteriaNames)
			{
				if(!matchesColumn((ColumnRef) ic.getLeftExpression(), tableToken, criteriaName))
					continue;
				
				String alias = resolveAlias(
					((ColumnRef) ic.getLeftExpression()).getName(), info.aliases());

				ColumnRef ref = new ColumnRef(info.table, alias);
				return new InCondition(
					ref, ic.getSubquery(), ic.isNegated(), ic.getComparisonOperator());
			}
		}

		return null;
	}

	/**
	 * Renders one column of the table as SQL text with the default dialect.
	 */
	public static String qualifiedExpression(
		Token table, String columnName)
		throws OAuthException
	{
		return expressionOf(table, new String[] { columnName });
	}

	/**
	 * Builds column references for each name and renders them as one SQL column list. Failures are
	 * rethrown through ErrorFactory.wrap.
	 */
	public static String expressionOf(
		Token table,
		String[] columnNames)
		throws OAuthException
	{
		try
		{
			ExprList<SqlIdentifier> identifiers = columnList(table, columnNames);
			return SqlDatabase.createDefault().columnsToSql(identifiers);
		}
		catch(Exception ex1)
		{
			throw ErrorFactory.wrap((Throwable) ex1);
		}
	}

	/**
	 * Builds a row value of column refs in order, e.g. {"a","b"} gives (t.a, t.b); null or empty
	 * input gives null.
	 */
	public static RowValue columnGroup(
		Token tableToken, String[] columns) 
	{
		if(columns == null || columns.length == 0)
			return null;
		
		ColumnRef[] refs = new ColumnRef[columns.length];
		for(int i = 0; i < columns.length; i++)
			refs[i] = new ColumnRef(tableToken, columns[i]);

		return new RowValue(refs);
	}

	public static ExprList<SqlIdentifier> singleColumnList(
		Token tableToken, String columnName)
	{
		return columnList(tableToken, new String[] { columnName });
	}

	/**
	 * One ColumnRef on the table per name, in the given order.
	 */
	public static ExprList<SqlIdentifier> columnList(
		Token table,
		String[] columnNames)
	{
		ExprList<SqlIdentifier> identifiers = new ExprList<SqlIdentifier>();
		for(String name : columnNames)
			identifiers.add(new ColumnRef(table, name));
		
		return identifiers;
	}

	/**
	 * Renders the table token as SQL text with the default dialect, e.g. for the FROM part of
	 * generated queries.
	 */
	public static String tokenSql(Token tableToken)
		throws OAuthException
	{
		try
		{
			return SqlDatabase.createDefault().buildSql(tableToken);
		}
		catch(Exception ex1)
		{
			throw ErrorFactory.wrap((Throwable) ex1);
		}
	}

	/**
	 * Builds a one-table select. With null identifiers it selects a single "*" column on the
	 * table, so the result exposes all of its columns.
	 */
	private static Container containerFor(
		Token tableToken,
		ExprList<SqlIdentifier> identifiers)
	{
		Container c = new Container(null);
		if(identifiers == null)
		{
			identifiers = new ExprList<SqlIdentifier>();
			identifiers.add(new ColumnRef(tableToken, "*"));
		}

		c.setColumns(identifiers);
		c.setTable(tableToken);
		return c;
	}

	/**
	 * Builds "SELECT * FROM tableToken WHERE (compositeColumns) IN (SELECT selectColumns FROM
	 * lookup table [criteria])". Catalog and schema that info.table leaves empty are taken from
	 * tableToken.
	 */
	private static Container compositeContainer(
		ResolveInfo info,
		Token tableToken)
		throws OAuthException
	{
		RowValue composite = columnGroup(tableToken,info.compositeColumns);
		String catalog = TextUtil.defaultIfEmpty(info.table.getCatalog(), tableToken.getCatalog());
		String schema = TextUtil.defaultIfEmpty(info.table.getSchema(), tableToken.getSchema());

		Token requestToken;
		if(info.table.isUnqualified())
		{
			Token innerToken = Token.builder(
				catalog, schema, info.table.getTableName()).build();

			requestToken = innerToken;
		}
		else
			requestToken = (Token) info.table.clone();

		RequestDescriptor subquery;
		// A criteria tree is attached directly; otherwise the SQL text is built with criteriaSql
		// appended after FROM and then parsed, and any parse error is rethrown.
		if(info.criteria != null)
		{
			RequestDescriptor descriptor = containerFor(
				requestToken, columnList(requestToken, info.selectColumns));
			
			descriptor.setWhere(info.criteria);
			subquery = descriptor;
		}
		else
		{
			String sql = "SELECT " + expressionOf(requestToken, info.selectColumns) + " FROM " +
					tokenSql(requestToken) + " " + 
					TextUtil.defaultIfEmpty(info.criteriaSql,"");

			SqlQuery qc = SqlQuery.parse(sql);
			if(qc.getParseError() != null)
				throw ErrorFactory.wrap((Throwable) qc.getParseError());

			subquery = qc.getSelect();			
		}

		InCondition inc = new InCondition(composite, subquery, false, Operator.IN);
		Container result = containerFor(tableToken, null);
		result.setWhere(inc);
		return result;
	}

	/**
	 * Maps a column name to the lookup table's column through a lower-cased key. Example: aliases
	 * {"id" → "code"} turns "ID" into "code"; an unmapped name or an empty map returns the name
	 * unchanged.
	 */
	private String resolveAlias(String criteriaName, HashMap<String, String> aliases)
	{
		if(aliases == null || aliases.size() == 0)
			return criteriaName;

		if(aliases.containsKey(criteriaName.toLowerCase()))
			return aliases.get(criteriaName.toLowerCase());
		else
			return criteriaName;
	}

	/**
	 * Records EQUAL and IN predicates in criteriaMap. A NotExpression is not descended, so
	 * predicates under NOT are never recorded. The return value is false in every branch.
	 */
	public boolean visitCriteria(BaseStatement node, Token tableToken)
	{
		Operator op = null;
		if(node instanceof LogicalExpression)
		{
			LogicalExpression lc = (LogicalExpression) node;
			if(!andOnly || (lc.getLogicalOperator() == LogicalOperator.And))
			{
				visitCriteria(lc.getLeft(), tableToken);
				visitCriteria(lc.getRight(), tableToken);
			}
		}
		else if(node instanceof NotExpression)
		{
			return false;
		}
		else if(node instanceof InCondition)
		{
			InCondition ic = (InCondition) node;
			op = ic.getComparisonOperator();
			if(accepts(ic, tableToken))
			{
				if(ic.getLeftExpression() instanceof ColumnRef)
				{
					ColumnRef cr = (ColumnRef) ic.getLeftExpression();
					BaseStatement stmt = ic.getRightExpression();
					registerCriterion((ComparisonPredicate) node, op, cr, stmt, tableToken);
				}
				else if(ic.getLeftExpression() instanceof RowValue)
				{
					RowValue vl = (RowValue) ic.getLeftExpression();
					for(BaseStatement exp: vl.getItems())
					{ 
						if(exp instanceof ColumnRef)
							registerCriterion(
								(ComparisonPredicate) node, op, (ColumnRef) exp, ic.getRightExpression(), tableToken);
					}
				}
			}
		}
		else if(node instanceof ComparisonPredicate)
		{
			ComparisonPredicate cc = (ComparisonPredicate) node;
			if(accepts(cc, tableToken))
			{
				op = cc.getComparisonOperator();
				ColumnRef cr = null;
				BaseStatement stmt = null;
				// The column may be on either side. If neither side is a column, cr stays null and
				// registerCriterion ignores the predicate.
				if(cc.getLeftExpression() instanceof ColumnRef)
				{
					cr = (ColumnRef) cc.getLeftExpression();
					stmt = cc.getRightExpression();
				}
				else if(cc.getRightExpression() instanceof ColumnRef)
				{
					cr = (ColumnRef) cc.getRightExpression();
					stmt = cc.getLeftExpression();
				}

				registerCriterion(cc, op, cr, stmt, tableToken);
			}
		}

		return false;
	}

	/**
	 * Needs a column, an operand and a type on that operand. For IN with a row-value right side,
	 * it stores the distinct formatted FunctionArgs values; otherwise it stores the operand
	 * formatted as one value. The key uses the qualifier's alias, else its table name, else the
	 * current table's alias. Example: "T.ID = 5" with alias T gives key "t.id", and unqualified
	 * "ID" gives "id". A later predicate with the same key replaces the earlier one.
	 */
	private void registerCriterion(
		ComparisonPredicate node,
		Operator op,
		ColumnRef cr,
		BaseStatement stmt,
		Token tableToken)
	{
		if(cr != null && stmt != null && stmt.getType() != null)
		{
			Token qualifier = cr.getQualifier();
			CriteriaEntry cis = new CriteriaEntry();

			cis.setColumnName(cr.getName());
			if(op == Operator.IN)
			{
				if(node.getRightExpression() instanceof RowValue)
				{
					RowValue vl = (RowValue) node.getRightExpression();
					BaseStatement[] values = vl.getItems();
					ArrayList<String> final_values = new ArrayList<String>();
					for(BaseStatement exp: values)
					{
						if(exp instanceof FunctionArgs)
						{
							String propertyValue = ((FunctionArgs) exp).getType().format((String) null);
							if(!final_values.contains(propertyValue))
								final_values.add(propertyValue);
						}
					}
					cis.setValues(final_values);
				}
			}
			else
				cis.setValue(stmt.getType().format((String) null));

			cis.setTable(qualifier);
			cis.setOperator(op);
				
			if(qualifier != null)
			{
				String fullResolveName = TextUtil.defaultIfEmpty(
					TextUtil.defaultIfEmpty(qualifier.getAlias(), qualifier.getTableName()), tableToken.getAlias());

				criteriaMap.put(qualify(fullResolveName, cis.getColumnName()), cis);
			}
			else
				criteriaMap.put(cis.getColumnName().toLowerCase(), cis);
		}
	}

	/**
	 * The base check looks only at the operator; the table is not consulted here.
	 */
	protected boolean accepts(ComparisonPredicate c, Token table)
	{
		return isSupportedOperator(c.getComparisonOperator());
	}

	public boolean isSupportedOperator(Operator op)
	{
		return op == Operator.EQUAL || op == Operator.IN;
	}

	/**
	 * Example: ("T", "Id") gives "t.id"; an empty table name gives "id", and a null column is
	 * treated as "".
	 */
	protected String qualify(String tableName, String columnName)
	{
		columnName = TextUtil.defaultIfEmpty(columnName, "");
		String fullName = TextUtil.isEmpty(tableName)?
			columnName: tableName + '.' + columnName;

		return fullName.toLowerCase();
	}
	
	/**
	 * Tries the qualified key first, then the bare column. An entry recorded with a qualifier
	 * counts only if its alias equals tableName, ignoring case. With no operators given, any
	 * recorded operator matches.
	 */
	protected boolean hasCriterion(
		String tableName,
		String columnName,
		Operator ... operators)
	{
		columnName = TextUtil.defaultIfEmpty(columnName,"").toLowerCase();
		CriteriaEntry entry = criteriaMap.get(qualify(tableName, columnName));
		if(entry == null)
			entry = criteriaMap.get(columnName);

		if(entry == null)
			return false;
		if(entry.getTable() != null)
		{
			if(!TextUtil.equalsIgnoreCase(entry.getTable().getAlias(), tableName))
				return false;
		}

		if(operators == null || operators.length == 0)
			return true;
		
		Operator current = entry.getOperator();
		for(Operator next: operators)
		{
			if(next == current)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Passes the token's catalog, schema, name and alias down a chain of overloads. Each overload
	 * drops arguments until the single-name version is reached, so an override can use as much
	 * context as it needs.
	 */
	public ArrayList<ResolveInfo> findInfos(
		RequestDescriptor rd,
		Token tableToken)
		throws OAuthException
	{
		ArrayList<ResolveInfo> infos = lookupInfos(
			rd,
			tableToken.getCatalog(),
			tableToken.getSchema(),
			tableToken.getTableName(),
			tableToken.getAlias());

		return infos;
	}
	
	public ArrayList<ResolveInfo> lookupInfos(
		RequestDescriptor rd,
		String catalog,
		String schema,
		String tableName,
		String alias)
		throws OAuthException
	{
		return lookupInfos(catalog, schema, tableName, alias);
	}

	public ArrayList<ResolveInfo> lookupInfos(
		String catalog,
		String schema,
		String tableName,
		String alias)
		throws OAuthException
	{
		return lookupInfos(tableName, alias);
	}

	public ArrayList<ResolveInfo> lookupInfos(
		String tableName, String alias)
		throws OAuthException
	{
		return lookupInfos(tableName);
	}

	/**
	 * The base version returns null, which matchingInfos treats as no candidates.
	 */
	public ArrayList<ResolveInfo> lookupInfos(String tableName)
		throws OAuthException
	{
		return null;
	}

	/**
	 * The order of the checks decides precedence. Example: an info with both compositeColumns and
	 * values is COMPOSITE_IN. Criteria with no lookup table name are CRITERIA. A connection
	 * property counts only when it is non-empty on this connection. A selectExpr with more than
	 * one union table is UNION_SUBQUERY, and with one or none it is SUBQUERY.
	 */
	private static ResolveKind resolveKind(
		ResolveInfo info,
		ConverterHost con)
	{
		if(info.compositeColumns != null && info.compositeColumns.length > 0)
			return ResolveKind.COMPOSITE_IN;
		
		if((!TextUtil.isEmpty(info.criteriaSql) || info.criteria != null) &&
			(info.table == null || TextUtil.isEmpty(info.table.getTableName())))
		{
			return ResolveKind.CRITERIA;
		}

		if(	info.connectionProperty != null &&
			!TextUtil.isEmpty(con.getProperty(info.connectionProperty)))
		{
			return ResolveKind.CONNECTION_PROPERTY;
		}

		if(info.values != null && info.values.length > 0)
			return ResolveKind.LIST_OF_VALUES;

		if(!TextUtil.isEmpty(info.selectExpr))
		{
			if(info.unionTables != null && info.unionTables.length > 1)
				return ResolveKind.UNION_SUBQUERY;
			return ResolveKind.SUBQUERY;
		}

		return ResolveKind.NONE;
	}
	
	/**
	 * Caps how many lookups one table gets. Infos whose column is already constrained in WHERE
	 * count toward the limit and are not added. The rest are added in order while the count is
	 * below the limit and their filter returns ADD. Example: limit 1 with infos A and B gives only
	 * A, but if A's column is already in WHERE the count starts at 1 and nothing is added.
	 */
	private ArrayList<ResolveInfo> limitInfos(
		Token tableToken,
		ArrayList<ResolveInfo> in) throws OAuthException 
	{
		String fullTableName = tableToken.getTableName();
		String cn = tableToken.getAlias();
		ArrayList<ResolveInfo> final_list = new ArrayList<ResolveInfo>();
		int criteriaCount = 0;
		int lookupLimit = 1;
		String lowerFull = fullTableName.toLowerCase();
		
		if(aliasCounts.containsKey(lowerFull))
			lookupLimit = (aliasCounts.get(lowerFull)).intValue();
		
		for(ResolveInfo info : in)
		{
			if(hasCriterion(cn, info.column))
				criteriaCount++;
		}
		
		for(ResolveInfo info : in)
		{
			ResolveAction action = info.filter.accept(con);
			if(!hasCriterion(cn, info.column) && criteriaCount < lookupLimit && action == ResolveAction.ADD)
			{
				final_list.add(info);
				criteriaCount++;
			}
		}

		return final_list;
	}

	/**
	 * Builds "SELECT selectExpr FROM innerTable [criteria]". Catalog and schema that innerTable
	 * leaves empty come from the outer table, and the inner table is aliased by its own name. On
	 * the text path the parsed table is rebuilt with the flag, so both paths return a table marked
	 * case-sensitive.
	 */
	private static RequestDescriptor buildSubquery(
		Token table,
		Token innerTable,
		String selectExpr,
		BaseStatement criteria,
		String criteriaSql)
		throws OAuthException
	{
		TokenOptions caseSensitiveFlag = new TokenOptions();
		caseSensitiveFlag.caseSensitive = true;

		String catalog = TextUtil.defaultIfEmpty(innerTable.getCatalog(), table.getCatalog());
		String schema = TextUtil.defaultIfEmpty(innerTable.getSchema(), table.getSchema());
		String tableName = innerTable.getTableName();
		Token tableToken = Token.builder(
			catalog, schema, tableName).alias(tableName).options(caseSensitiveFlag).build();

		RequestDescriptor descriptor;
		if(criteria != null)
		{
			descriptor = containerFor(tableToken, singleColumnList(tableToken, selectExpr));
			descriptor.setWhere(criteria);
		}
		else
		{
			String qualifiedExpression = qualifiedExpression(tableToken, selectExpr);
			String sql = "SELECT " + qualifiedExpression + " FROM " +
					tokenSql(tableToken) + " " + 
					TextUtil.defaultIfEmpty(criteriaSql,"");

			SqlQuery qc = SqlQuery.parse(sql);
			if(qc.getParseError() != null)
				throw ErrorFactory.wrap((Throwable) qc.getParseError());

			descriptor = qc.getSelect();
			descriptor.setTable(Token.toBuilderWithOptions(
				descriptor.getTable(), caseSensitiveFlag).build());
		}
		
		return descriptor;
	}

	/**
	 * Replaces each table that sameTable matches with a subquery over the replacement, keeping the
	 * table's other properties through toBuilder.
	 */
	public class TokenReplacer extends TreeVisitor
	{
		private final Token match;
		private final Container replacement;
		
		public TokenReplacer(Container replacement, Token match)
		{
			this.match = match;
			this.replacement = replacement;
		}

		public void apply(QueryNode top) throws Exception
		{
			visitNode(top);
		}
		
		@Override
		protected Token visitTable(Token table)
			throws Exception
		{
			if(sameTable(table, match))
				return Token.toBuilder(table).subquery(replacement).build();
			return super.visitTable(table);
		}
	}

	/**
	 * Stateless shared filter that is the default on every ResolveInfo and always answers ADD.
	 */
	public static final class AcceptAllFilter implements ResolveFilter
	{
		public static final ResolveFilter INSTANCE = new AcceptAllFilter();

		private AcceptAllFilter() { }

		@Override
		public ResolveAction accept(ConverterHost connection)
		{
			return ResolveAction.ADD;
		}
	}

	/**
	 * ADD lets limitInfos select the info; NONE excludes it for this connection.
	 */
	public enum ResolveAction
	{
		ADD,
		NONE
	}

	/**
	 * Set by resolveKind; buildQuery uses it to choose how criteria are built.
	 */
	public enum ResolveKind
	{
		NONE,
		CRITERIA,
		CONNECTION_PROPERTY,
		LIST_OF_VALUES,
		SUBQUERY,
		UNION_SUBQUERY,
		COMPOSITE_IN
	}

	/**
	 * Per-connection gate that limitInfos checks before selecting an info.
	 */
	public interface ResolveFilter
	{
		ResolveAction accept(ConverterHost connection)
			throws OAuthException;
	}

	/**
	 * Describes one lookup: which column of the target table is constrained and where its allowed
	 * values come from.
	 */
	public static class ResolveInfo
	{
		public String column;
		/**
		 * A non-empty value makes resolveKind choose COMPOSITE_IN before any other kind.
		 */
		public String[] compositeColumns;
		public Token table;
		/**
		 * More than one entry, together with selectExpr, gives UNION_SUBQUERY.
		 */
		public Token[] unionTables;
		public String selectExpr;
		/**
		 * Columns selected from the lookup table in the composite IN subquery, matched in order to
		 * compositeColumns.
		 */
		public String[] selectColumns;
		/**
		 * Target columns whose WHERE predicates applyCriteria copies onto the lookup.
		 */
		public String[] criteriaNames;
		public String connectionProperty;
		public BaseStatement criteria;
		public String criteriaSql;
		public String[] values;
		/**
		 * Overwritten by matchingInfos every time the info is considered.
		 */
		public ResolveKind kind;
		/**
		 * Lower-cased target column name mapped to the lookup table's column name, used by
		 * resolveAlias.
		 */
		private HashMap<String,String> aliases;
		public ResolveFilter filter;
		
		/**
		 * Sets only column, lookup table and selectExpr; an empty table name leaves table null,
		 * otherwise the name is parsed into a Token.
		 */
		public ResolveInfo(
			String column,
			String table,
			String selectExpr)
		{
			this(column, null,
				table, selectExpr, null, null, null, null,
				null);
		}

		private ResolveInfo(
			String column,
			String[] compositeColumns,
			String table,
			String selectExpr,
			String[] selectColumns,
			String[] criteriaNames,
			String connectionProperty,
			BaseStatement criteria,
			String criteriaSql)
		{
			this(column,
				compositeColumns,
				TextUtil.isEmpty(table)? null: Token.parse(table).build(),
				selectExpr,
				selectColumns,
				criteriaNames,
				connectionProperty,
				criteria,
				criteriaSql);
		}

		private ResolveInfo(
			String column,
			String[] compositeColumns,
			Token table,
			String selectExpr,
			String[] selectColumns,
			String[] criteriaNames,
			String connectionProperty,
			BaseStatement criteria,
			String criteriaSql)
		{
			this(column,
				compositeColumns,
				table,
				null,
				selectExpr,
				selectColumns,
				criteriaNames,
				connectionProperty,
				criteria,
				criteriaSql);
		}

		/**
		 * Every constructor ends here: the filter defaults to AcceptAllFilter and aliases to an
		 * empty map.
		 */
		private ResolveInfo(
				String column,
				String[] compositeColumns,
				Token table,
				Token[] unionTables,
				String selectExpr,
				String[] selectColumns,
				String[] criteriaNames,
				String connectionProperty,
				BaseStatement criteria,
				String criteriaSql)
			{
				this.filter = AcceptAllFilter.INSTANCE;
				this.aliases = new HashMap<>();				
				this.column = column;
				this.compositeColumns = compositeColumns;
				this.table = table;
				this.unionTables = unionTables;
				this.selectExpr = selectExpr;
				this.selectColumns = selectColumns;
				this.criteriaNames = criteriaNames;
				this.connectionProperty = connectionProperty;
				this.criteria = criteria;
				this.criteriaSql = criteriaSql;
			}

		/**
		 * Returns the field itself, so callers fill the alias map through it.
		 */
		public HashMap<String, String> aliases() {
			return aliases;
		}
	}

	/**
	 * Replaces each table whose alias has selected infos with a NESTED_QUERY subquery that selects
	 * from that table with the infos' criteria injected. The new token keeps the alias, column
	 * aliases, parameters, joined tables, hints and options.
	 */
	class NestedQueryRewriter extends TreeVisitor
	{
		private final Hashtable<String, ArrayList<ResolveInfo>> infosByName;
		private StringSet rules;
		private final ConverterHost con;
		
		public NestedQueryRewriter(
			ConverterHost con,
			Hashtable<String, ArrayList<ResolveInfo>> infosByName)
		{
			this.con = con;
			this.infosByName = infosByName;
		}

		public NestedQueryRewriter withRules(StringSet rules)
		{
			this.rules = rules;
			return this;
		}

		public void apply(QueryNode top)
			throws OAuthException
		{
			try
			{
				super.visitNode(top);
			}
			catch(Exception ex1)
			{
				throw ErrorFactory.wrap((Throwable) ex1);
			}
		}

		@Override
		protected Token visitTable(Token table)
			throws Exception
		{
			if(table == null)
				return table;

			// Composite tables are descended first, so inner tables are rewritten before this
			// table is checked.
			if(table.isSubquery() || 
				table.isJoin() ||
				table.isFunction() ||
				table.getJoinedTables() != null)
			{
				// find sub tables to resolve inner criteria
				table = super.visitTable(table);
			}
			
			if(infosByName.containsKey(table.getAlias()))
			{
				ArrayList<ResolveInfo> list = infosByName.get(table.getAlias());
				Container c = containerFor(Token.builder(
					table.getCatalog(), table.getSchema(), table.getTableName())
					.alias(table.getAlias()).build(), null);

				// Asterisk expansion (when the option is on) and ConfigParser run on the inner
				// select before criteria are injected into it.
				SqlQuery ctx = new SqlQuery(c);
				if(con.getOption(ConnectionOption.ExpandAsteriskColumn, false))
				{
					ctx = QueryExpander.expand(ctx,
						new StatementPreparer().build(con, ctx));
				}
				ConfigParser.process(con, ctx);
				RequestDescriptor rd = ctx.getSelect();
			
				for(ResolveInfo info : list)
				{
					new CriteriaInjector(con, table, info)
						.withRules(rules)
						.apply(rd);
				}

				return Token.builder(table.getCatalog(), table.getSchema(), "NESTED_QUERY")
					.alias(table.getAlias())
					.columnAliases(table.getColumnAliases())
					.parameters(table.getParameters())
					.subquery(rd)
					.joinedTables(table.getJoinedTables())
					.hints(table.getHints())
					.options(table.getOptions())
					.build();
			}

			return table;
		}
	}
	
	/**
	 * Decides whether a composite lookup replaces the target table with an IN subquery. noCriteria
	 * turns false when the criteria clause holds an OR, a NOT or an IN with a row value on its
	 * left.
	 */
	public class CriteriaFilter extends TreeVisitor
	{
		boolean noCriteria;
		private final Token token;
		private final ResolveInfo info;
		private final ConverterHost con;
		private final String[] columns;
		private StringSet rules;

		public CriteriaFilter(
			ConverterHost con,
			Token token,
			ResolveInfo info,
			String[] columns)
		{
			this.noCriteria = true;

			this.columns = columns;
			this.token = token;
			this.info = info;
			this.con = con;
		}

		public CriteriaFilter withRules(StringSet rules)
		{
			this.rules = rules;
			return this;
		}

		/**
		 * Returns true and leaves the tree alone when noCriteria stays true. Otherwise it swaps
		 * the table for compositeContainer's subquery, optionally expands asterisks, applies the
		 * rules and ConfigParser to rd, and returns false.
		 */
		public boolean filter(RequestDescriptor rd)
			throws OAuthException
		{
			try
			{
				visitNode(rd);
				if(noCriteria)
					return true;

				// Rebuilt from catalog, schema, name and alias only, so the subquery is built over
				// a plain table token.
				Token t = Token.builder(
					token.getCatalog(),
					token.getSchema(),
					token.getTableName())
					.alias(token.getAlias()).build();

				Container container = compositeContainer(info, t);

				if(con.getOption(ConnectionOption.ExpandAsteriskColumn, false))
				{
					SqlQuery ctx = new SqlQuery(container);
					container = (Container) QueryExpander.expand(ctx,
						new StatementPreparer().build(con, ctx)).getStatement();
				}

				new TokenReplacer(container, token).apply(rd);
				SqlQuery ctx = new SqlQuery(rd);
				ctx.applyRules(rules, con);
				ConfigParser.process(con, ctx);

				return false;
			}
			catch(Exception ex1)
			{
				throw ErrorFactory.wrap((Throwable) ex1);
			}
		}

		@Override
		protected BaseStatement visitCondition(BaseStatement expr)
			throws Exception
		{
			// clause comes from TreeVisitor; only conditions in the criteria clause are inspected.
			if(clause == ClauseType.CRITERIA)
			{
				if(expr instanceof LogicalExpression)
				{
					LogicalExpression lc = (LogicalExpression) expr;
					if(lc.getLogicalOperator() != LogicalOperator.And)
						noCriteria = false;
				}
				else if(expr instanceof NotExpression)
					noCriteria = false;
				else if(expr instanceof InCondition &&
					((InCondition) expr).getLeftExpression() instanceof RowValue)
				{
					noCriteria = false;
				}
				else if(noCriteria &&
					expr instanceof ComparisonPredicate)
				{
					ComparisonPredicate cc = (ComparisonPredicate) expr;
					ColumnRef cr = null;
					if(cc.getLeftExpression() instanceof ColumnRef)
						cr = (ColumnRef) cc.getLeftExpression();
					else if(cc.getRightExpression() instanceof ColumnRef)
						cr = (ColumnRef) cc.getRightExpression();

					if(cr != null)
					{
						for(String column: columns)
						{
							if(matchesColumn(cr, token, column))
							{
								expr = null;
								break;
							}
						}
					}
				}
			}
			return super.visitCondition(expr);
		}
	}
	
	/**
	 * Collects every RequestDescriptor visited, in visit order, starting from the whole SqlQuery.
	 */
	class JoinCollector extends TreeVisitor
	{
		private final ArrayList<RequestDescriptor> joins;
		private final SqlQuery qc;
		
		public JoinCollector(SqlQuery qc)
		{
			this.joins = new ArrayList<RequestDescriptor>();
			this.qc = qc;
		}
		
		@Override
		protected boolean visitNode(QueryNode node) throws Exception
		{
			if(node instanceof RequestDescriptor)
				joins.add((RequestDescriptor) node);
			return super.visitNode(node);
		}
		
		public ArrayList<RequestDescriptor> collect()
			throws OAuthException
		{
			try
			{
				visitQuery(qc);
			}
			catch(Exception ex1)
			{
				throw ErrorFactory.wrap((Throwable) ex1);
			}

			return joins;
		}
	}

	/**
	 * Adds the info's criteria to the WHERE of each visited block whose tables include one with
	 * the target's name and alias. injected stops a second addition in the same block. visited
	 * holds generated subqueries so the injector does not descend into them.
	 */
	class CriteriaInjector extends TreeVisitor
	{
		private ArrayList<Token> tokens;
		private final ArrayList<QueryNode> visited;
		private boolean injected;
		private final ConverterHost con;
		private final ResolveInfo info;
		private final Token token;
		private StringSet rules;
		/**
		 * Set when the last table seen was a subquery, so the next node visit returns false
		 * without descending.
		 */
		private boolean skipNext = false;

		public CriteriaInjector(
			ConverterHost con,
			Token tableToken,
			ResolveInfo info)
		{
			this.tokens = new ArrayList<Token>();
			this.visited = new ArrayList<QueryNode>();
			this.con = con;
			this.token = tableToken;
			this.info = info;
		}

		public CriteriaInjector withRules(StringSet rules)
		{
			this.rules = rules;
			return this;
		}

		public void apply(QueryNode top)
			throws OAuthException
		{
			try
			{
				visitNode(top);
			}
			catch(Exception ex1)
			{
				throw ErrorFactory.wrap((Throwable) ex1);
			}
		}

		@Override
		protected boolean visitNode(QueryNode node) throws Exception
		{
			if(skipNext)
			{
				skipNext = false;
				return false;
			}

			// injected and tokens are reset at each node so table matching and injection are
			// tracked per block.
			injected = false;
			tokens = new ArrayList<Token>();
			if(visited.contains(node))
				return false;

			return super.visitNode(node);
		}

		@Override
		protected Token visitTable(Token table) throws Exception
		{
			skipNext = table.isSubquery();
			if(!skipNext)
				tokens.add(table);

			return super.visitTable(table);
		}

		@Override
		protected BaseStatement visitCondition(BaseStatement expr) throws Exception
		{
			// A block without WHERE passes null here, so the new criteria become its whole WHERE;
			// otherwise they are ANDed onto it.
			if(	clause == ClauseType.CRITERIA && 
				!injected)
			{
				if(hasMatchingToken())
				{
					injected = true;
					
					BaseStatement extra = buildCriteria();
					// The generated IN subquery is marked visited so that the traversal continuing
					// into the new condition does not inject into the lookup query itself.
					if(extra instanceof InCondition)
						visited.add(((InCondition)extra).getSubquery());
					
					expr = expr == null?
						extra:
						new LogicalExpression(expr, LogicalOperator.And, extra);
				}
			}
			return super.visitCondition(expr);
		}
		
		/**
		 * True if any table recorded in this block matches the target's name and alias, ignoring
		 * case.
		 */
		private boolean hasMatchingToken()
		{
			boolean result = false;
			for(Token t: tokens)
			{
				result |= (	TextUtil.equalsIgnoreCase(t.getTableName(), token.getTableName()) &&
					TextUtil.equalsIgnoreCase(t.getAlias(), token.getAlias()));
			}

			return result;
		}
		
		/**
		 * Builds a one-table select carrying the criteria, applies the rules, binds the
		 * connection, runs ConfigParser, and returns only that select's WHERE.
		 */
		private BaseStatement buildCriteria()
			throws Exception
		{
			SqlQuery ctx = buildQuery();
			if(ctx == null)
				return null;

			ctx.applyRules(rules, con);
			(new ConnectionBinder(con)).bind(ctx);
			ConfigParser.process(con, ctx);

			return ctx.getSelect().getWhere();
		}

		/**
		 * Builds the criteria query for info.kind over a table token that carries only catalog,
		 * schema, name and alias. A kind with no branch here, such as NONE, gives null.
		 */
		private SqlQuery buildQuery() throws OAuthException 
		{
			Token t = Token.builder(
				token.getCatalog(),
				token.getSchema(),
				token.getTableName())
				.alias(token.getAlias()).build();
			
			if(info.kind == ResolveKind.CRITERIA)
			{
				if(info.criteria != null)
				{
					Container c = containerFor(t, null);
					c.setWhere(info.criteria);
					return new SqlQuery(c);
				}

				// Text path: "SELECT * FROM <table> <criteriaSql>" is parsed, and any parse error
				// is rethrown.
				String sql = tokenSql(t);

				SqlQuery ctx = SqlQuery.parse(
					"SELECT * FROM " + sql + " " + 
					TextUtil.defaultIfEmpty(info.criteriaSql,""));

				if(ctx.getParseError() != null)
					throw ErrorFactory.wrap((Throwable) ctx.getParseError());

				return ctx;
			}
			else if(info.kind == ResolveKind.CONNECTION_PROPERTY)
			{
				// The target column must equal the current value of the connection property, as a
				// string literal.
				ColumnRef ref = new ColumnRef(t, info.column);
				LiteralValue val = new LiteralValue(
					ValueType.STRING,
					this.con.getProperty(info.connectionProperty));
				FunctionArgs fargs = new FunctionArgs(val);
				Container result = containerFor(t, null);
				result.addFilter(new ComparisonPredicate(ref, Operator.EQUAL, fargs));
				return new SqlQuery(result);
			}
			else if(info.kind == ResolveKind.LIST_OF_VALUES)
			{
				// the IN values joined by "," in one constant, as the parser gives them
				ColumnRef ref = new ColumnRef(t, info.column);
				// For example, values {"x", "y", "z"} become the single string "x,y,z".
				FunctionArgs value = new FunctionArgs(ValueType.STRING, String.join(",", info.values));
				Container result = containerFor(t, null);
				result.addFilter(new ComparisonPredicate(ref, Operator.IN, value));
				return new SqlQuery(result);
			}
			else if(info.kind == ResolveKind.SUBQUERY)
			{
				ColumnRef ref = new ColumnRef(t, info.column);
				// buildSubquery gets the original token, so the lookup table's empty catalog or
				// schema is taken from it.
				RequestDescriptor descriptor = buildSubquery(
					token,
					info.table,
					info.selectExpr,
					info.criteria,
					info.criteriaSql
				);

				InCondition inc = new InCondition(ref, descriptor, false, Operator.IN);
				Container result = containerFor(t, null);

				result.setWhere(inc);
				return new SqlQuery(result);
			}
			else if(info.kind == ResolveKind.UNION_SUBQUERY)
			{
				// One subquery per union table, all sharing selectExpr and criteria, combined into
				// one UnionQuery on the right of the IN.
				Token[] innerTables = info.unionTables;
				RequestDescriptor[] queries = new RequestDescriptor[innerTables.length];
				for(int i = 0; i < queries.length; i++)
				{
					Token innerTable = innerTables[i];
					queries[i] = buildSubquery(
						token,
						innerTable,
						info.selectExpr,
						info.criteria,
						info.criteriaSql
					);
				}

				Container result = containerFor(t, null);
				ColumnRef ref = new ColumnRef(t, info.column);
				UnionQuery uq = new UnionQuery(queries);

				result.setWhere(
					new InCondition(ref, uq, false, Operator.IN));
				
				return new SqlQuery(result);
			}
			else if(info.kind == ResolveKind.COMPOSITE_IN)
				return new SqlQuery(compositeContainer(info, t));

			return null;
		}
	}

	/**
	 * Table names must match, ignoring case. Alias, schema and catalog are compared only when set
	 * on left, so an unqualified left matches any right with the same name. Example: left "orders"
	 * matches right "db.s.orders o". A null left never matches.
	 */
	private static boolean sameTable(Token left, Token right)
	{
		if(left == null)
			return false;

		if(!TextUtil.equalsIgnoreCase(left.getTableName(), right.getTableName()))
			return false;

		if( !TextUtil.isEmpty(left.getAlias()) && 
			!TextUtil.equalsIgnoreCase(left.getAlias(), right.getAlias()))
		{
			return false;
		}

		if( !TextUtil.isEmpty(left.getSchema()) && 
			!TextUtil.equalsIgnoreCase(left.getSchema(), right.getSchema()))
		{
			return false;
		}

		if( !TextUtil.isEmpty(left.getCatalog()) && 
			!TextUtil.equalsIgnoreCase(left.getCatalog(), right.getCatalog()))
		{
			return false;
		}

		return true;
	}

	/**
	 * Names are compared ignoring case. A qualified identifier must also name the same table per
	 * sameTable, while an unqualified one matches any table.
	 */
	private static boolean matchesColumn(
		SqlIdentifier identifier,
		Token tableToken,
		String name)
	{
		if(identifier == null)
			return false;

		if(!TextUtil.equalsIgnoreCase(identifier.getName(), name))
			return false;

		if(identifier.getQualifier() != null)
		{
			if(!sameTable(identifier.getQualifier(), tableToken))
				return false;
		}

		return true;
	}
}
