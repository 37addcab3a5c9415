package BrareBex;

import java.util.List;

public class NestedVisitor extends QueryVisitor
{
  public NestedVisitor(QueryVisitor parent, List<Exception> errors)
  {
    super(parent, errors);
  }

  @Override
  public void visit(QueryNode queryGroup, final QueryContext context,
    DbConnection conn)
    throws Exception
  {
    if (!(queryGroup instanceof RequestDescriptor)) return;
    if (queryGroup instanceof CompoundQuery) {
      CompoundQuery bqg = (CompoundQuery) queryGroup;
      visit(bqg.getLeft(), context, conn);
      visit(bqg.getRight(), context, conn);
      return;
    }
    final QueryGroup qg = (QueryGroup) queryGroup;
    final NestedQueryEliminator nestedEliminator =
        new NestedQueryEliminator(this, errors, context, conn);
    nestedEliminator.eliminate(qg);
    ExprList exprKlist = qg.getExpressions();
    if (exprKlist == null || exprKlist.size() == 0) return;
    for (int i = 0; i < exprKlist.size(); i++) {
      BaseStatement eksi = (BaseStatement) exprKlist.get(i);
      if (eksi instanceof EncodedResource) continue;
      if (!(eksi instanceof ColumnRef)) return;
      if (!hasMatchingChild((ColumnRef) eksi, qg)) return;
    }
    qg.setExpressions(new ExprList<BaseStatement>(), false);
  }
  private boolean hasMatchingChild(ColumnRef ci, RequestDescriptor bqg)
  {
    ExprList fields = bqg.getFields();
    for (int i = 0; i < fields.size(); i++) {
      SqlIdentifier field = (SqlIdentifier) fields.get(i);
      if (TextUtil.equalsIgnoreCase(ci.getName(), field.getName())
          && (field instanceof EncodedResource))
        return true;
    }
    Token from = bqg.getFrom();
    if (from.isSubquery()) {
      return hasMatchingChild(ci, from.getQuery());
    }
    return false;
  }
}
