/*
 * Rewrites column references in a query block's projection, HAVING and ORDER BY clauses against
 * that block's own select list. At construction the select list is split into plain columns and
 * function calls on one side and conditional expressions on the other. In HAVING, a reference
 * whose name matches a conditional's alias is replaced by a fresh copy of that conditional; other
 * references are resolved against the collected columns unless projection is preserved.
 * rewriteList and rewriteOrderBy return the very same object when nothing changed, so callers can
 * detect a rewrite by identity.
 */
package BrareBex;

public class ColumnHavingRewriter
    extends RewriterBase
{
    /**
     * When true, references in COLUMNS and unmatched references in HAVING are left as written.
     * Conditional aliases are still substituted in HAVING.
     */
    private final boolean preserveProjection;
    private ExprList<SqlIdentifier> columnRows;
    private ExprList<ConditionalExpression> havingRows;
    private RequestDescriptor queryBlock;

    public ColumnHavingRewriter(RequestDescriptor queryBlock, boolean preserveProjection)
    {
        this.preserveProjection = preserveProjection;
        this.queryBlock = queryBlock;
        collectRows();
    }

    /**
     * Entries that are not column, conditional or function references go into neither list, so
     * they can never be resolution targets. Select-list order is kept, so the first matching alias
     * wins in HAVING.
     */
    private void collectRows()
    {
        columnRows = new ExprList<SqlIdentifier>();
        havingRows = new ExprList<ConditionalExpression>();

        ExprList<SqlIdentifier> exprList = queryBlock.getSelectList();

        for (SqlIdentifier expression : exprList)
        {
            if (expression instanceof ColumnRef)
            {
                columnRows.add(expression);
            }
            else if (expression instanceof ConditionalExpression)
            {
                havingRows.add((ConditionalExpression)expression);
            }
            else if (expression instanceof FunctionRef)
            {
                columnRows.add(expression);
            }
        }
    }

    private boolean shouldRewriteProjection()
    {
        return !preserveProjection;
    }

    @Override
    protected SqlIdentifier rewriteExpression(SqlIdentifier expression)
        throws Exception
    {
        // Only rewrites at the outermost level, meaning the clause stack is empty or its top is
        // NONE. Inside nested clauses, expressions come back unchanged.
        if (clauseStack.empty() || clauseStack.peek().type == ClauseType.NONE)
        {
            if (expression instanceof ColumnRef)
            {
                if (clause == ClauseType.COLUMNS)
                {
                    if (shouldRewriteProjection())
                    {
                        expression = ExpressionUtils.resolveColumn(expression, columnRows);
                    }
                }
                else if (clause == ClauseType.HAVING)
                {
                    boolean havingFound = false;
                    ConditionalExpression havingConditional = null;

                    if (expression instanceof ColumnRef)
                    {
                        for (ConditionalExpression having : havingRows)
                        {
                            // The alias comparison ignores case; for example, a HAVING reference
                            // named total matches a select entry aliased TOTAL.
                            if (having.hasAlias() && TextUtil.equalsIgnoreCase(having.getAlias(), expression.getName()))
                            {
                                havingFound = true;
                                havingConditional = having;
                                break;
                            }
                        }
                    }
                    if (havingFound)
                    {
                        // A new object is built from the conditional's parts instead of reusing
                        // it, and an AliasedClause keeps its extra clause. The new identity is
                        // also what makes rewriteList mark the list as changed.
                        if (havingConditional instanceof AliasedClause) 
                        {
                            expression = new AliasedClause(havingConditional.getName(), havingConditional.getAlias(), havingConditional.getArguments(), ((AliasedClause)havingConditional).getClause());
                        }
                        else
                        {
                            expression = new ConditionalExpression(havingConditional.getName(), havingConditional.getAlias(), havingConditional.getArguments());
                        }
                    }
                    else
                    {
                        if (shouldRewriteProjection())
                        {
                            expression = ExpressionUtils.resolveColumn(expression, columnRows);
                            if (expression.hasAlias())
                            {
                                // A resolved expression that carries an alias is rebuilt from its
                                // qualifier, name and expression, or from its function, instead of
                                // being shared with the select list.
                                expression = cloneExpression(expression);
                            }
                        }
                    }
                }
            }
        }
        return expression;
    }

    @Override
    protected OrderByItem rewriteOrderBy(OrderByItem orderBy)
        throws Exception
    {
        // A new OrderByItem is created only when the expression object actually changed, and it
        // keeps the original order, nulls setting and position.
        if (clause == ClauseType.ORDERBY && orderBy.getExpression() instanceof SqlIdentifier)
        {
            SqlIdentifier exPrev = (SqlIdentifier)orderBy.getExpression();
            SqlIdentifier ex = rewriteExpression((SqlIdentifier)orderBy.getExpression());

            if (exPrev != ex)
            {
                orderBy = new OrderByItem(
                    ex, orderBy.getOrder(), orderBy.getNulls(), orderBy.getPosition());
            }
        }

        return orderBy;
    }

    @Override
    protected <T> ExprList<T> rewriteList(ExprList<T> list)
        throws Exception
    {
        // Collects rewritten items in a new list. An item for which rewriteOrderBy returns null is
        // dropped and still counts as a change.
        ExprList<T> newList = new ExprList<T>();
        boolean changed = false;

        for (T t : list)
        {
            if (t instanceof SqlIdentifier)
            {
                SqlIdentifier ex = rewriteExpression((SqlIdentifier)t);
                if (ex != t)
                {
                    changed = true;
                }
                newList.add((T)ex);
            }
            else if (t instanceof OrderByItem)
            {
                OrderByItem obi = rewriteOrderBy((OrderByItem)t);
                if (obi != t)
                {
                    if (obi != null)
                    {
                        newList.add((T)obi);
                    }
                    changed = true;
                }
                else
                {
                    newList.add(t);
                }
            }
            else
            {
                newList.add(t);
            }
        }

        // Returning the input list when nothing changed lets callers compare by identity and skip
        // rebuilding their tree.
        if (changed)
        {
            return newList;
        }
        else
        {
            return list;
        }
    }

    /**
     * Expressions without an alias, or of other types, are returned as the same object.
     */
    private static SqlIdentifier cloneExpression(SqlIdentifier expression)
    {
        SqlIdentifier newEx = expression;

        if (expression.hasAlias())
        {
            if (expression instanceof ColumnRef)
            {
                ColumnRef column = (ColumnRef)expression;
                newEx = new ColumnRef(column.getQualifier(), column.getName(), column.getExpression());
            }
            else if (expression instanceof FunctionRef)
            {
                FunctionRef function = (FunctionRef)expression;
                newEx = new FunctionRef(function.getFunction());
            }
        }
        return newEx;
    }
}
