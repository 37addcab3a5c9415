package BrareBex;

/**
 * A list of the storage tree nodes of a scan state.
 */
class TreeNodeList extends ObjectList {
	public StorageNode get(int i) {
		return (StorageNode) items.get(i);
	}
}
