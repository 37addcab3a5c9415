package BrareBex;

import java.util.Iterator;

/**
* Rewrite the select columns so that they match the columns in the "group by" column list.
* To use this class, instantiate it and pass in the engine and a query context, then call on the
* rewrite() method, passing the full column list.
*/
public final class GroupByRewriter extends RewriterBase{
	
	/** The rewrite engine	 */
	private final ExpressionEngine engine;
	
	/** The translation token */ 
	private final Token token;
	
	/** The query context */
	private final SqlQuery context;

	/** When true, a column already present in the result is not added again */
	private final boolean keepUnmatched;
	
	/** List of groupable columns */
	private ExprList<SqlIdentifier> groupable;

	/**	The column matcher */
	private final ColumnMatcher<SqlIdentifier> matcher = new ColumnMatcher<SqlIdentifier>();

	/**
	 * Constructor
	 * @param grp		The rewrite engine
	 * @param ctx The query context
	 * @param addAggregates true skips columns that are already in the result.  False adds
	 * 			every incoming expression as is.
	 */
	public GroupByRewriter(ExpressionEngine grp, SqlQuery ctx, boolean addAggregates){
		engine = grp;
		context = ctx; 
		token = context.getScratchTable().getTable();
		keepUnmatched = addAggregates;
		buildGroupList();
	}
	
	/**
	 * Constructor
	 * @param grp		The rewrite engine
	 * @param ctx The query context
	 */
	public GroupByRewriter(ExpressionEngine grp, SqlQuery ctx){
		this(grp, ctx, true);
	}

	/**
	 * Build the list of "groupable" columns from the columns in the scratch table
	 */
	private void buildGroupList(){
		
		groupable = new ExprList<SqlIdentifier>();
		
		for(SqlIdentifier si : context.getScratchTable().getColumns()){
			if(si instanceof ColumnRef){
				groupable.add( (SqlIdentifier) si);
			}
			else if(si instanceof EncodedResource){
				groupable.add( (SqlIdentifier) si);
			}
		}
		
	}
	
	/**
	 * Checks scalars, functions and trees for groupable columns
	 * @param si	The identifier to check
	 * @param grp	The expression engine
	 * @return	boolean true indicating whether the incoming expression matches a groupable column
	 */
	private boolean matches(BaseStatement si, ExpressionEngine grp){
		if(si instanceof ColumnRef){
			return true;
		}
		else if(si instanceof EncodedResource){
			return true;
		}
		else if (si instanceof FunctionArgs){
			return true;
		}
		else if (si instanceof WrappedExpression){
			ExpressionTree tree = (ExpressionTree) ((WrappedExpression) si).unwrap();
			return matches(tree.getLeft(), grp) && matches(tree.getRight(), grp);
		}
		else if (si instanceof BinaryExpression){
			BinaryExpression func = (BinaryExpression) si;
			return matches(func.getLeft(), grp) && matches(func.getRight(), grp);
		}
		else if (si instanceof NotExpression){
			NotExpression func = (NotExpression) si;
			return matches(func.getOperand(), grp);
		}
		else if (si instanceof ComparisonExpression){
			ComparisonExpression func = (ComparisonExpression) si;
			return matches(func.getLeft(), grp) && matches(func.getRight(), grp);
		}
		else if(si instanceof ConditionalExpression){
			ConditionalExpression se = (ConditionalExpression) si;
			return grp.contains(token, se, false); 
		}
		else{
			return true;
		}
	}

	/**
	 *	Rewrite the incoming columns so they match the contents of the groupable column collection.
	 *	Matching columns are kept; other columns are replaced by the groupable columns they contain.
	 *	If keepUnmatched is true, a column already present in the result is not added again.
	 *	<br><br>Before:
	 *	<br><br>query:	select c1, c2, c3 from t1, t2
	 *	<br>groupby:	t1.c1,t2.c2
	 *	<br><br>After:
	 *	<br><br>query:	select t1.c1,t2.c2,c3 from t1, t2
	 *	@param list of identifiers
	 *	@throws Exception 
	 *	@return	the rewritten expression list, or the original list when nothing was replaced
	 */
	@Override
	protected <T> ExprList<T> rewriteList(ExprList<T> list) throws Exception{
		if(clause != ClauseType.COLUMNS){
			return list;
		}
	
		if(!clauseStack.empty() 
			&& clauseStack.peek().type != ClauseType.NONE){
			return list;
		}
		
		ExprList<T> result = new ExprList<T>();
		boolean added = false;
		
		ExprList<ColumnRef> tmp = new ExprList<ColumnRef>();

		for(T col : list){
	
			boolean mtch = false;

			// Match if this is not a conditional expression
			if(!(col instanceof ConditionalExpression)){
				mtch = true;
			}

			// Match if this is a generated column name
			if(!mtch && col instanceof ConditionalExpression){
				if(ExpressionUtils.isGeneratedName(((SqlIdentifier) col).getName())){
					mtch = true;
				}
			}

			// Match if incoming expression matches one of the groupable expressions			
			if(!mtch && matches((BaseStatement) col, engine)){
				mtch = true;
			}
			// If `matched`, we can add
			if(mtch){
				if(keepUnmatched){
					matcher.setCurrent((SqlIdentifier) col);
					tmp.clear();
					ExpressionUtils.findMatches(result, tmp, matcher);
					if(0 == tmp.size()){
						result.add(col);
					}
				}
				else {
					result.add(col);	
				}
			}
			else{
				@SuppressWarnings({ "rawtypes", "unchecked" })
				ExprList<SqlIdentifier> matches = collectMatches( (BaseStatement)col, groupable, engine );	
				for(SqlIdentifier si : matches){
					if(keepUnmatched){
						matcher.setCurrent(si);
						tmp.clear();
						ExpressionUtils.findMatches(result,tmp, matcher);
						if(0 == tmp.size()){
							result.add((T) si);
						}
					}
					else {
						result.add((T) si);	
					}
				}
				
				// Support for quoted identifiers
				if(col instanceof SqlIdentifier && ((SqlIdentifier)col).isQuoted()){

					Container ctr = (Container)container;
					// See if there are any aggregates
					if(ctr.getAggregates().size() > 0){
						ClauseProcessor group = new ClauseProcessor(null, null, ClauseType.GROUPBY);		
						// Name it
						Container newContainer = new Container(null);
						newContainer.setName(ExpressionUtils.generateName()); // Generate a name
						// Create an expression list that contains our one identifier
						ExprList<SqlIdentifier> tmpList = new ExprList<SqlIdentifier>();
						tmpList.add((SqlIdentifier)col);
						newContainer.setColumns(tmpList);
						// Set the columns from the existing aggregate container
						newContainer.setAggregates(ctr.getAggregates(), ctr.getAggregateFlags());
						// Rewrite. 
						group.process(newContainer, null, ProcessScope.of(newContainer));
						// Copy the resulting aggregates back to the container
						((Container)ctr).setAggregates(newContainer.getAggregates(), ctr.getAggregateFlags());
					}
					// See if there are any tagged columns
					if(ctr.getTaggedColumns().size() > 0){
						ClauseProcessor group = new ClauseProcessor(null, null, ClauseType.GROUPBY);
						// Name it
						Container newContainer = new Container(null);
						newContainer.setName(ExpressionUtils.generateName()); // Generate a name
						// Create an expression list that contains our one identifier
						ExprList<SqlIdentifier> tmpList = new ExprList<SqlIdentifier>();
						tmpList.add((SqlIdentifier)col);
						newContainer.setColumns(tmpList);
						// Set the columns from the existing tagged column container
						newContainer.setTaggedColumns(ctr.getTaggedColumns());
						// Rewrite.
						group.process(newContainer, null, ProcessScope.of(newContainer));
						// Copy the resulting tagged columns back to the container
						ctr.setTaggedColumns(newContainer.getTaggedColumns());
					}
				}
				
				added = true;
			}
		}

		// If we found a match or matches then return the new expression list else return the original.
		if(added){
			return result;
		}
		else{
			return list;
		}
		
	}
		
	/**
	 * Check expressions or parts of expressions to see whether they match the contents of the group-by expression list
	 * @param col			head of expression to check
	 * @param groupable	expression list from group by on original query
	 * @param grp			 					The expression engine used to convert expressions to text
	 * @throws Exception 
	 */
	private ExprList<SqlIdentifier> collectMatches(BaseStatement col, ExprList<SqlIdentifier> groupable, ExpressionEngine grp) throws Exception{
		
		ExprList<SqlIdentifier> matches = new ExprList<SqlIdentifier>();
		
		if(col instanceof SqlIdentifier && matches(col, grp)){
			matches.add((SqlIdentifier) col);
		}
		else if (col instanceof ConditionalExpression){
			ConditionalExpression expr = (ConditionalExpression) col;
			Iterator iterator = expr.getArguments().iterator();
			while(iterator.hasNext()){
				ExprList<SqlIdentifier> exprMatches = collectMatches((BaseStatement) iterator.next(), groupable, grp);
				for( SqlIdentifier si : exprMatches){
					matches.add(si);
				}
			}

		}
		else{
			if(col instanceof WrappedExpression){
				col = ((WrappedExpression) col).unwrap();
			}
			if(col instanceof ExpressionTree){

				ExpressionTree tree = (ExpressionTree) col;
 
				// left side is added as is
				ExprList<SqlIdentifier> exprMatches = collectMatches(tree.getLeft(), groupable, grp);
				for( SqlIdentifier si : exprMatches){
					matches.add(si);
				}
				
				// right side is resolved against the groupable columns
				exprMatches = collectMatches(tree.getRight(), groupable, grp);
				for( SqlIdentifier si : exprMatches){
					matches.add( ExpressionUtils.resolveColumn(si, groupable));
				}
			
			}
			else if(col instanceof ColumnRef){
				ColumnRef cr = (ColumnRef)col;
				matches.add(ExpressionUtils.resolveColumn(cr, groupable));
			}
			else if(col instanceof ComparisonExpression){
				ComparisonExpression func = (ComparisonExpression) col;
				ExprList<SqlIdentifier> exprMatches = collectMatches(func.getLeft(), groupable, grp);
				
				for( SqlIdentifier si : exprMatches){
					matches.add( ExpressionUtils.resolveColumn(si, groupable));
				}

				exprMatches = collectMatches(func.getRight(), groupable, grp);
				
				for( SqlIdentifier si : exprMatches){
					matches.add( ExpressionUtils.resolveColumn(si, groupable));
				}

			}
			else if(col instanceof BinaryExpression){
				BinaryExpression func = (BinaryExpression) col;
				ExprList<SqlIdentifier> exprMatches = collectMatches(func.getLeft(), groupable, grp);
				for( SqlIdentifier si : exprMatches){
					matches.add( ExpressionUtils.resolveColumn(si, groupable));
				}

				exprMatches = collectMatches(func.getRight(), groupable, grp);
				for( SqlIdentifier si : exprMatches){
					matches.add( ExpressionUtils.resolveColumn(si, groupable));
				}

			}
			else if(col instanceof NotExpression){
				NotExpression func = (NotExpression) col;

				ExprList<SqlIdentifier> exprMatches = collectMatches(func.getOperand(), groupable, grp);
				for( SqlIdentifier si : exprMatches){
					matches.add( ExpressionUtils.resolveColumn(si, groupable));
				}
				
			}
		}
		
		return matches;
		
	}

	/**
	 * Matcher for groupable columns.  Simple name comparison.
	 *
	 */
	static class ColumnMatcher <T extends SqlIdentifier> implements ItemMatcher{
		
		private SqlIdentifier current;
		
		@Override
		public int compare(ExprNode item){
			return compare((T)item);
		}
		
		public void setCurrent(SqlIdentifier si){
			this.current = si;
		}
		
		public int compare(T item){
			if(null == item
				|| null == current){
				return -1;
			}

			if(!(item instanceof ColumnRef)){
				return -1;
			}

			if(!StringUtils.equals(current.getAlias(), item.getAlias())){
				return -1;
			}
			if(!StringUtils.equals(current.getName(), item.getName())){
				return -1;
			}
			// Check for NULL qualifiers
			if(current.getQualifier() == null
				&& item.getQualifier() == null){
				return 0;
			}

			if(current.getQualifier() == null
				|| item.getQualifier() == null){
				return -1;
			}
			// Qualifiers are there -- so at this point they MUST match
			if(!StringUtils.equals(current.getQualifier().getAlias(), item.getQualifier().getAlias())){
				return -1;
			}
			if(!StringUtils.equals(current.getQualifier().getName(), item.getQualifier().getName())){
				return -1;
			}
			return 0;
		}
	}
}
