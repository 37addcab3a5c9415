package BrareBex;

import java.util.List;

/**
 * Visits with a query visitor the SELECTs nested in a query: the subqueries of its FROM and joined tables, of the
 * queries of a UNION and of its WHERE. A failure of one goes to errors and the others are still visited.
 */
class NodeVisitor extends TreeVisitor {

	private final QueryVisitor visitor;
	private final List<Exception> errors;
	private final RuleContext context;
	private final ConverterHost host;
	private boolean started;

	NodeVisitor(QueryVisitor visitor, List<Exception> errors, RuleContext context, ConverterHost host) {
		this.visitor = visitor;
		this.errors = errors;
		this.context = context;
		this.host = host;
	}

	/** Walks node and visits the SELECTs nested in it (node itself is left to the caller). */
	@Override
	protected boolean visitNode(QueryNode node) throws Exception {
		if (!started) {
			started = true;
			return super.visitNode(node);
		}
		try {
			visitor.visit(node, context, host);
		}
		catch (Exception ex) {
			errors.add(ex);
		}
		return node instanceof RequestDescriptor;
	}
}
