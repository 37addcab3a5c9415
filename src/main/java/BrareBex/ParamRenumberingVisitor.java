package BrareBex;

import java.util.List;

/**
 * Implements the behavior associated with default parameter names.
 */
final class ParamRenumberingVisitor extends ParamVisitorBase {

  /**
   * Creates an instance of this class.
   */
  public ParamRenumberingVisitor(final ParamVisitorBase parent, final List<Exception> errors) {
    super(parent, errors);
  }

  @Override
  public void visit(final Node node, final VisitState state, final VisitContext ctx) throws Exception {
    if (!(node instanceof RequestDescriptor)) {
      return;
    }

    if (node instanceof CompoundNode) {
      // visit each side of the compound node separately
      this.visit(((CompoundNode) node).getFirst(), state, ctx);
      this.visit(((CompoundNode) node).getSecond(), state, ctx);
      return;
    }

    final ReferenceVisitor refvis = new ReferenceVisitor(this, errors, state, ctx);
    refvis.scan(node);

    Container container = (Container) node;
    ExpressionList list = new ExpressionList<Expression>();

    int counter = 0;
    for (final Expression expr : container.getItems()) {
      if (expr.isNamed() == false) {
        if (expr instanceof AliasedClause) {
          counter++;
          list.add(new AliasedClause(
            expr.getSource(),
            ParamRenumberingVisitor.makeParamName(counter),
            ((AliasedClause) expr).getValue(),
            true,
            ((AliasedClause) expr).getType(),
            ((AliasedClause) expr).getAlias()
          ));
        } else if (expr instanceof ConditionalExpression) {
          counter++;
          list.add(new ConditionalExpression(
            expr.getSource(),
            ParamRenumberingVisitor.makeParamName(counter),
            ((ConditionalExpression) expr).getValue(),
            ((ConditionalExpression) expr).getType()
          ));
        } else if (expr instanceof ComparisonExpression) {
          counter++;
          ComparisonExpression inner = (ComparisonExpression) expr;
          list.add(new ComparisonExpression(
            expr.getSource(),
            ParamRenumberingVisitor.makeParamName(counter),
            inner.getValue(),
            inner.getType(),
            inner.getOptions()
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
      container.setItems(list);
    }
  }

  private static String makeParamName(final int counter) {
    return new StringBuilder("c").append(counter).toString();
  }
}
