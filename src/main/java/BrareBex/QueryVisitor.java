package BrareBex;

import java.util.List;

/**
 * A rewrite of the SELECTs of a parsed query. A visitor rewrites the SELECT it is given; it reaches the SELECTs nested
 * in it through a NodeVisitor, which visits them with it. Failures that should not stop the other rewrites go to errors.
 */
abstract class QueryVisitor {

	protected final QueryVisitor parent;
	protected final List<Exception> errors;

	protected QueryVisitor(QueryVisitor parent, List<Exception> errors) {
		this.parent = parent;
		this.errors = errors;
	}

	/** Rewrites node when it is a SELECT; other nodes are left as they are. */
	public abstract void visit(QueryNode node, RuleContext context, ConverterHost host) throws Exception;
}
