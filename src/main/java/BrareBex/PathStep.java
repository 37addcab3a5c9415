package BrareBex;

/**
 * One step of a path: a name ("*" for any, "@name" for an attribute), or a
 * descendant step ("descendant::name"), with an optional position condition
 * ("name[2]").
 */
class PathStep {
	private String name;
	private String condition;
	private boolean descendant;

	public PathStep() {
		reset();
	}

	public void reset() {
		name = "";
		condition = null;
		descendant = false;
	}

	/**
	 * Parses the step; returns 0, or 1 when the step is not valid.
	 */
	public int parse(final String text) {
		reset();
		String s = text.trim();
		if (s.startsWith("descendant::")) {
			descendant = true;
			s = s.substring("descendant::".length());
		}
		int open = s.indexOf('[');
		if (open >= 0) {
			if (!s.endsWith("]")) {
				return 1;
			}
			condition = s.substring(open + 1, s.length() - 1).trim();
			if (!condition.matches("[1-9][0-9]*")) {
				return 1;
			}
			s = s.substring(0, open).trim();
		}
		name = s;
		return name.length() == 0 ? 1 : 0;
	}

	public boolean isDescendantAxis() {
		return descendant;
	}

	public boolean isWildcard() {
		return name.equals("*");
	}

	public String getCondition() {
		return condition;
	}

	public boolean matches(final NodeInfo node) {
		return node != null && (isWildcard() || name.equals(node.getName()));
	}

	/**
	 * Returns whether the step matches the node or one of the nodes that hold it.
	 */
	public boolean matchesAnywhere(final NodeInfo node) {
		for (NodeInfo n = node; n != null; n = n.getParent()) {
			if (matches(n)) {
				return true;
			}
		}
		return false;
	}
}
