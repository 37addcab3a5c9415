package BrareBex;

/**
 * A node met while a document is read: its name and the node that holds it.
 */
interface NodeInfo {
	String getName();

	NodeInfo getParent();
}
