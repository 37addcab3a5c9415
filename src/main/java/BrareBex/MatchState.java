package BrareBex;

/**
 * How far a path has matched: the node matched last, the index of the next
 * step, and that step's position condition with the count of matching nodes.
 */
class MatchState {
	private NodeInfo node;
	private int index;
	private String condition;
	private int count;

	public NodeInfo getNode() {
		return node;
	}

	public void setNode(final NodeInfo node) {
		this.node = node;
	}

	public void updateNode(final NodeInfo node) {
		this.node = node;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(final String condition) {
		this.condition = condition;
		this.count = 0;
	}

	/**
	 * Returns whether the node matches the step here; a position condition
	 * counts the matching nodes and holds for the n-th one.
	 */
	public boolean matches(final NodeInfo node, final PathStep step) {
		if (!step.matches(node)) {
			return false;
		}
		return condition == null || ++count == Integer.parseInt(condition);
	}
}
