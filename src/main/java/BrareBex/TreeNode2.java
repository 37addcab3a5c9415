package BrareBex;

/**
 * A tree node with links to its parent and its two children.
 */
class TreeNode2 {
	public TreeNode2 left;
	public TreeNode2 right;
	public TreeNode2 parent;

	public char symbol;

	TreeNode2(TreeNode2 parent, TreeNode2 left, TreeNode2 right) {
		this.left = left;
		this.right = right;
		this.parent = parent;
	}
}
