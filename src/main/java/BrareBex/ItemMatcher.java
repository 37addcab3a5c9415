package BrareBex;

/**
 * Compares the items of a list with what is looked for: 0 when an item matches.
 */
interface ItemMatcher {

	int compare(ExprNode item);
}
