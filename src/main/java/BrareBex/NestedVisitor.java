/*
 * Runs a NodeVisitor over each request descriptor, descending into every member of a union. It
 * then clears the descriptor's selection when every GROUP BY item is either an EncodedResource or
 * a column reference whose name matches an EncodedResource column, here or in a nested FROM
 * subquery.
 */
package BrareBex;

import java.util.List;

public class NestedVisitor extends QueryVisitor
{
  public NestedVisitor(QueryVisitor parent, List<Exception> errors)
  {
    super(parent, errors);
  }

  @Override
  public void visit(QueryNode queryGroup, final RuleContext context,
    ConverterHost conn)
    throws Exception
  {
    if (!(queryGroup instanceof RequestDescriptor)) return;
    if (queryGroup instanceof UnionQuery) {
      for (RequestDescriptor bqg : ((UnionQuery) queryGroup).getQueries())
        visit(bqg, context, conn);
      return;
    }
    final RequestDescriptor qg = (RequestDescriptor) queryGroup;
    final NodeVisitor nestedEliminator =
        new NodeVisitor(this, errors, context, conn);
    nestedEliminator.visitNode(qg);
    ExprList exprKlist = qg.getGroupBy();
    // An absent or empty GROUP BY leaves the selection untouched, and the first item that fails
    // the test ends the visit the same way.
    if (exprKlist == null || exprKlist.size() == 0) return;
    for (int i = 0; i < exprKlist.size(); i++) {
      BaseStatement eksi = (BaseStatement) exprKlist.get(i);
      if (eksi instanceof EncodedResource) continue;
      if (!(eksi instanceof ColumnRef)) return;
      if (!hasMatchingChild((ColumnRef) eksi, qg)) return;
    }
    qg.setSelection(null);
  }
  /**
   * Name comparison ignores case, only EncodedResource columns count, and the search follows FROM
   * subqueries recursively.
   */
  private boolean hasMatchingChild(ColumnRef ci, RequestDescriptor bqg)
  {
    ExprList fields = bqg.getColumns();
    for (int i = 0; i < fields.size(); i++) {
      SqlIdentifier field = (SqlIdentifier) fields.get(i);
      if (TextUtil.equalsIgnoreCase(ci.getName(), field.getName())
          && (field instanceof EncodedResource))
        return true;
    }
    Token from = bqg.getFrom();
    if (from.isSubquery()) {
      return hasMatchingChild(ci, from.getSubquery());
    }
    return false;
  }
}
