/*
 * Renames the unquoted columns of a request descriptor that are aliased clauses, conditional
 * expressions or comparisons, giving them sequential names c1, c2 and so on. A union is handled by
 * visiting each member query separately, so numbering restarts at c1 in each. A NodeVisitor first
 * walks the node with the same state and context. The column list is replaced only when at least
 * one column was renamed.
 */
package BrareBex;

import java.util.List;

/**
 * Implements the behavior associated with default parameter names.
 */
final class ParamRenumberingVisitor extends QueryVisitor {

  /**
   * Creates an instance of this class.
   */
  public ParamRenumberingVisitor(final QueryVisitor parent, final List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void visit(final QueryNode node, final RuleContext state, final ConverterHost ctx) throws Exception {
    if (!(node instanceof RequestDescriptor)) {
      return;
    }

    if (node instanceof UnionQuery) {
      // visit each side of the compound node separately
      for (final RequestDescriptor query : ((UnionQuery) node).getQueries())
        this.visit(query, state, ctx);
      return;
    }

    // The nested walk runs before renaming, so it sees the original column names.
    final NodeVisitor refvis = new NodeVisitor(this, errors, state, ctx);
    refvis.visitNode(node);

    RequestDescriptor container = (RequestDescriptor) node;
    ExprList<SqlIdentifier> list = new ExprList<SqlIdentifier>();

    // The counter advances only for renamed columns. For plain x, aliased a, quoted q and
    // comparison b, a gets c1 and b gets c2, while x and q are copied unchanged and keep their
    // positions.
    int counter = 0;
    for (final SqlIdentifier expr : container.getColumns()) {
      if (expr.isQuoted() == false) {
        if (expr instanceof AliasedClause) {
          counter++;
          // Each renamed column is rebuilt as a new node that keeps its original name and parts
          // alongside the generated name.
          list.add(new AliasedClause(
            expr.getName(),
            ParamRenumberingVisitor.makeParamName(counter),
            ((AliasedClause) expr).getArguments(),
            ((AliasedClause) expr).getClause()
          ));
        } else if (expr instanceof ConditionalExpression) {
          counter++;
          list.add(new ConditionalExpression(
            expr.getName(),
            ParamRenumberingVisitor.makeParamName(counter),
            ((ConditionalExpression) expr).getArguments()
          ));
        } else if (expr instanceof ComparisonExpression) {
          counter++;
          ComparisonExpression inner = (ComparisonExpression) expr;
          list.add(new ComparisonExpression(
            expr.getName(),
            ParamRenumberingVisitor.makeParamName(counter),
            inner.getLeft(),
            inner.getRight(),
            inner.isNegated()
          ));
        } else {
          list.add(expr);
        }
      } else {
        list.add(expr);
      }
    }

    // reemplaza solo si encontro algun parametro.
    if (counter > 0) {
      container.setColumns(list);
    }
  }

  /**
   * Produces "c" followed by the decimal counter, e.g. 3 gives "c3".
   */
  private static String makeParamName(final int counter) {
    return new StringBuilder("c").append(counter).toString();
  }
}
