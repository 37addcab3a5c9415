/*
 * Matches tree nodes against a path in one of four modes chosen by parse. Empty text or "/"
 * matches every node; a path starting with "@" is one step matched anywhere; a path starting with
 * "/" is a chain of steps; any other text is one step matched against the node alone. For the
 * chain, states holds a stack of MatchState entries: advance(null, node) seeds it, advance(old,
 * new) moves entries as traversal goes on, and matches pushes a deeper entry whenever a step
 * matches.
 */
package BrareBex;

import java.util.Vector;

class PathEvaluator {
	private StringBuilderLike pathText = new StringBuilderLike();
	private PathStep first = new PathStep();
	private Vector steps = new Vector();
	private Vector states = new Vector();
	private int mode;

	public static final int XPATH_FULL_SCOPE = 0;
	public static final int XPATH_LOCAL = 1;
	public static final int XPATH_STRICT = 2;
	public static final int XPATH_NONE = 3;

	public PathEvaluator() {
		reset();
	}

	public void reset() {
		mode = XPATH_FULL_SCOPE;
		pathText.clear();
		first.reset();
		steps.clear();
		states.clear();
	}

	public String getPath() {
		return pathText.getText();
	}

	/**
	 * Returns 0 on success or the nonzero code of the failing step; on any failure, mode is left
	 * at XPATH_FULL_SCOPE from reset.
	 */
	public int parse(final String text) {
		reset();
		StringBuilderLike sb = new StringBuilderLike();
		sb.set(text);
		sb.trim();
		// The untrimmed text is kept for getPath and given to the step parsers; the trimmed copy
		// only picks the form.
		pathText.set(text);

		int err = 0;
		if (sb.length() == 0 || sb.isEqualTo("/")) {
			mode = XPATH_NONE;
		} else if (sb.startsWith("@")) {
			if ((err = first.parse(text)) == 0) {
				mode = XPATH_FULL_SCOPE;
			}
		} else if (sb.startsWith("/")) {
			StringBuilderLike temp = new StringBuilderLike();
			PathTokenizer tok = new PathTokenizer();
			tok.init(text, "/");
			while (tok.hasMoreTokens()) {
				temp.set(tok.nextToken());
				temp.trim();

				if (temp.length() > 0) {
					PathStep currNode = new PathStep();
					if ((err = currNode.parse(temp.getText())) != 0) {
						return err;
					}

					steps.add(currNode);
				}
			}

			if (err == 0) {
				mode = XPATH_STRICT;
			}
		} else {
			err = first.parse(text);
			// Descendant and wildcard steps are refused here, with code 1 even if the step itself
			// parsed.
			if (first.isDescendantAxis() || first.isWildcard()) {
				err = 1;
			}

			if (err == 0) {
				mode = XPATH_LOCAL;
			}
		}

		return err;
	}

	public boolean matches(final NodeInfo node) {
		if (mode == XPATH_NONE) {
			return true;
		}

		// By default it's XPATH_FULL_SCOPE
		if (mode == XPATH_FULL_SCOPE) {
			return first.matchesAnywhere(node);
		} else if (mode == XPATH_LOCAL) {
			return first.matches(node);
		} else if (mode == XPATH_STRICT) {
			if (states.size() == 0) {
				return false;
			}

			boolean matchAll = false;
			MatchState top = (MatchState) states.lastElement();
			// An entry without a condition matches only once its step index has passed the last
			// step.
			if (top.getCondition() == null) {
				return top.getIndex() >= steps.size();
			}

			if (top.matches(node, (PathStep) steps.get(top.getIndex()))) {
				if (top.getIndex() == steps.size() - 1) {
					matchAll = true;
				} else { // creates next level state
					MatchState newTop = new MatchState();
					newTop.setNode(node);
					newTop.setIndex(top.getIndex() + 1);
					if (steps.size() > top.getIndex() + 1) {
						newTop.setCondition(((PathStep) steps.get(top.getIndex() + 1)).getCondition());
					}

					states.add(newTop);
				}
			}

			return matchAll;
		}

		return false;
	}

	/**
	 * Acts in strict mode only. A null state restarts the stack with one entry for node: index 0
	 * if the first step is a descendant or wildcard step, index 1 if it matches node, and no entry
	 * otherwise.
	 */
	public void advance(final NodeInfo state, final NodeInfo node) {
		if (mode != XPATH_STRICT)
			return;

		if (state == null) {
			// reset
			states.clear();
			MatchState newState = new MatchState();
			newState.setNode(node);

			boolean created = false;
			PathStep id = (PathStep) steps.get(0);
			if (id.isDescendantAxis() || id.isWildcard()) {
				newState.setIndex(0);
				created = true;
			} else if (id.matches(node)) {
				newState.setIndex(1);
				created = true;
			}

			if (steps.size() > 1) {
				newState.setCondition(((PathStep) steps.get(1)).getCondition());
			}

			if (created) {
				states.add(newState);
			}
		} else {
			// update FSM
			for (int i = 0; i < states.size(); i++) {
				MatchState currState = (MatchState) states.get(i);

				// Entries are found by identity; a moved entry makes all entries above it
				// obsolete, so they are removed.
				if (currState.getNode() == state) {
					currState.updateNode(node);
					// drop the deeper states
					for (int k = states.size() - 1; k > i; k--) {
						states.removeElementAt(k);
					}
				}
			}
		}
	}
}
