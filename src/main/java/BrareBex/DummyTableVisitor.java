package BrareBex;

import java.util.List;

public final class DummyTableVisitor extends RuleBase {

  /**
   * Constructs an instance of this class.
   */
  public DummyTableVisitor(final List<Exception> errors) {
    super(NodeKind.DummyTable, null, errors);
  }

  @Override
  public void visit(final Node node, VisitContext ctx) {
    new TableVisitor(null, errors).traverse(node, null, ctx);
  }

  @Override
  protected boolean accepts(final Node node) {
    return node instanceof RequestDescriptor;
  }
}
