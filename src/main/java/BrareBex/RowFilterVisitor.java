/*
 * Passes SELECT processing to a QueryBuilder filter that the subclass prepares; where, order and
 * field checks the filter accepts stay with it, and rejected where conditions are added back as
 * ordinary clauses. Errors from the per-node callbacks are held in pendingException and thrown by
 * visitStatement after the traversal. The traversal runs under a lock on the visitor because
 * filter, sqlBuilder and pendingException belong to the instance.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public abstract class RowFilterVisitor extends AbstractVisitor {
  protected QueryBuilder filter;
  
  protected SqlBuilder sqlBuilder = new SqlBuilder();
  
  protected Exception pendingException;
  
  public abstract void prepare() throws OAuthException;
  
  @Override
  public ResultNode visitStatement(SelectStatement select) throws Exception {
    synchronized (this) {
      this.pendingException = null;
      ResultNode result = super.visitStatement(select);
      if (this.pendingException != null)
        throw this.pendingException; 
      return result;
    } 
  }
  
  /**
   * Only a token with non-empty text that is not ignored sets up the filter; prepare must assign
   * filter, which is used right after it. A setup exception is kept only if isRecoverable accepts
   * it, which by default it does not, so it is dropped and the traversal goes on.
   */
  @Override
  protected ResultNode applySelect(RequestDescriptor request) {
    try {
      Token token = request.getToken();
      if (token != null && !Strings.isEmpty(token.getText()) && !token.isIgnored()) {
        addDirectives((ExecutionContext)request);
        prepare();
        this.filter.setContext(this.sqlBuilder);
        this.filter.setStatementType(SqlKeyword.SELECT);
        this.filter.setTableName(request.getTableName());
        this.filter.setQuery(request);
      } 
    } catch (Exception ex) {
      if (isRecoverable(ex))
        this.pendingException = ex; 
    } 
    ResultNode result = super.applySelect(request);
    unwrapPendingClauses();
    return result;
  }
  
  protected void addDirectives(ExecutionContext context) throws Exception {
    // Adds every directive that the host matches with the pattern *=* to sqlBuilder.
    Hashtable directives = ((ConverterHost)this.host).getDirectives(context, Pattern.parse("*=*"));
    Enumeration enu = directives.keys();
    while (enu.hasMoreElements()) {
      String key = (String)enu.nextElement();
      this.sqlBuilder.addDirective((SortedList)directives.get(key));
    } 
  }
  
  protected boolean isRecoverable(Exception ex) {
    return false;
  }
  
  @Override
  protected boolean filterWhere(BaseStatement select, FilterContext context) {
    if (this.filter == null)
      return false; 
    boolean result = false;
    try {
      result = this.filter.processCriteria(select, null, false);
    } catch (Exception ex) {
      this.pendingException = ex;
    } 
    if (!result)
      replaceClauseExpressions(ClauseType.Where); 
    return result;
  }
  
  @Override
  protected boolean filterJoin(OrderByItem exprColName, FilterContext context) {
    if (this.filter == null)
      return false; 
    try {
      if (!super.filterJoin(exprColName, context))
        return false; 
      return this.filter.acceptOrder(exprColName);
    } catch (Exception ex) {
      this.pendingException = ex;
      return false;
    } 
  }
  
  @Override
  protected boolean filterRange(SqlIdentifier exprSchema, FilterContext context) {
    if (this.filter == null)
      return false; 
    try {
      if (!super.filterRange(exprSchema, context))
        return false; 
      return this.filter.processField(exprSchema);
    } catch (Exception ex) {
      this.pendingException = ex;
      return false;
    } 
  }
  
  /**
   * Adds each condition of the given clause type; a ConstantExpression wrapper, or an EQUAL
   * wrapper around a ValueExpression, is first replaced in its entry by its operand.
   */
  protected void replaceClauseExpressions(ClauseType cls) {
    for (ClauseEntry obj : this.filter.getConditions()) {
      if (obj.clauseType == cls) {
        if (obj.expression instanceof ExpressionWrapper) {
          ExpressionWrapper wrapper = (ExpressionWrapper) obj.expression;
          if (wrapper instanceof ConstantExpression || (wrapper.getOperator() == Operator.EQUAL && wrapper
            .getOperand() instanceof ValueExpression))
            obj.expression = wrapper.getOperand(); 
        } 
        addClause(obj.expression, cls);
      } 
    } 
  }
  
  /**
   * In the where list and in expressions, replaces each wrapper that is a key of getPendingClauses
   * with its operand, in place; does nothing when there are no pending clauses.
   */
  private void unwrapPendingClauses() {
    Hashtable pendingClauses = getPendingClauses();
    if (pendingClauses == null)
      return; 
    List list = this.clauses.get(ClauseType.Where);
    if (list != null)
      for (int i = 0; i < list.size(); ) {
        Object obj = list.get(i);
        if (obj instanceof ExpressionWrapper && pendingClauses.containsKey(obj))
          list.set(i, ((ExpressionWrapper)obj).getOperand()); 
        i++;
      }  
    if (this.expressions != null)
      for (int i = 0; i < this.expressions.size(); ) {
        Object obj = this.expressions.get(i);
        if (obj instanceof ExpressionWrapper && pendingClauses.containsKey(obj))
          this.expressions.set(i, ((ExpressionWrapper)obj).getOperand()); 
        i++;
      }  
  }
}
