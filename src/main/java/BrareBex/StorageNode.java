package BrareBex;

/**
 * A node of a storage tree as a scan state keeps it: how many nodes it stands for and its type id.
 */
class StorageNode {
	int nodeCount;
	long typeId;
}
