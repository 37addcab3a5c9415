package BrareBex;

import java.util.List;

/**
 * A rewrite rule of a parsed query. It applies to the nodes it accepts and rewrites them in place;
 * the errors it meets are added to errors rather than thrown, so that the other rules still run.
 */
abstract class RuleBase {

	protected final RuleKind kind;
	protected final RuleContext context;
	protected final List<Exception> errors;

	protected RuleBase(RuleKind kind, RuleContext context, List<Exception> errors) {
		this.kind = kind;
		this.context = context;
		this.errors = errors;
	}

	/** Rewrites node, which this rule accepts. */
	public abstract void apply(QueryNode node, RuleContext ctx);

	/** Whether this rule applies to node. */
	protected abstract boolean accepts(QueryNode node);

	/** A parsed SELECT: the query that rules rewrite. */
	protected boolean matches(QueryNode node) {
		return node instanceof RequestDescriptor;
	}
}
