package BrareBex;

import java.util.List;

/**
 * Takes the dummy table DUAL out of the FROM of a query and of the queries nested in it: SELECT 1 FROM DUAL is read
 * as SELECT 1, one row of its constants (as DualStatement answers it). Failures go to errors.
 */
final class TableVisitor extends TreeVisitor {

	private final TableVisitor parent;
	private final List<Exception> errors;
	private Token replacement;

	TableVisitor(TableVisitor parent, List<Exception> errors) {
		this.parent = parent;
		this.errors = errors;
	}

	/** Walks node; DUAL is replaced with replacement (null: the query is left without FROM). */
	void traverse(QueryNode node, Token replacement, RuleContext ctx) {
		this.replacement = replacement;
		try {
			visitNode(node);
		}
		catch (Exception ex) {
			errors.add(ex);
		}
	}

	@Override
	protected boolean visitNode(QueryNode node) throws Exception {
		if (node instanceof RequestDescriptor) {
			RequestDescriptor rd = (RequestDescriptor) node;
			Token table = rd.getFrom();
			if (table != null && rd.getJoins().isEmpty()
					&& TableUtil.isDualTable(table.getCatalog(), table.getSchema(), table.getName()))
				rd.setTable(replacement);
		}
		return super.visitNode(node);
	}
}
