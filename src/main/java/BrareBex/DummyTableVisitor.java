/*
 * For request descriptor nodes, this rule walks the query tree with a fresh TableVisitor. That
 * visitor shares this rule's error list and the given context.
 */
package BrareBex;

import java.util.List;

public final class DummyTableVisitor extends RuleBase {

  /**
   * Constructs an instance of this class.
   */
  public DummyTableVisitor(final List<Exception> errors) {
    super(RuleKind.DummyTable, null, errors);
  }

  @Override
  public void apply(final QueryNode node, RuleContext ctx) {
    new TableVisitor(null, errors).traverse(node, null, ctx);
  }

  @Override
  protected boolean accepts(final QueryNode node) {
    return node instanceof RequestDescriptor;
  }
}
