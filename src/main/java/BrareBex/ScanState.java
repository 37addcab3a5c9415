/*
 * Mutable state kept through a scan: collected statistics, segments and their numbers, owners with
 * offsets, tree nodes and merged segment pairs, with lookups over them.
 */
package BrareBex;

class ScanState 
{
	NodeList2 stats = new NodeList2();
	SegmentList segments = new SegmentList();
	IntList segmentNumbers = new IntList();
	int pendingCount = 0;
	ValueList owners = new ValueList();
	LongList ownerOffsets = new LongList();
	boolean cleanup = false;
	int pass = 0;
	TreeNodeList treeNodes = new TreeNodeList();
	SegmentPairList merged = new SegmentPairList();
	ValueList offsets = new ValueList();
	
	/**
	 * Sums nodeCount over every tree node; the result is 0 when there are none.
	 */
	int totalTreeNodes()
	{
		int total = 0;
		for (int i = 0; i < treeNodes.size(); i ++)
		{
			total += treeNodes.get(i).nodeCount;
		}
		
		return total;
	}
	
	int indexOfMergedSegment(int p_id)
	{
		for (int i = 0; i < merged.size(); i ++)
		{
			SegmentPair test = merged.get(i);
			if (test.mergedId == p_id)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Walks the offsets from last to first and returns the first one whose position is not an
	 * inactive id in any merged pair. It returns 0 when every position is paired or the list is
	 * empty.
	 */
	long lastUnpairedOwnerOffset()
	{
		if (ownerOffsets.isEmpty())
			return 0;
		
		long lRet = 0;
		for (int i = ownerOffsets.size() - 1; i >= 0; i --)
		{
			int idx = indexOfInactiveSegment(i);
			if (idx < 0)
			{
				lRet = ownerOffsets.get(i);
				break;
			}
		}
		
		return lRet;
	}
	
	int indexOfInactiveSegment(int p_id)
	{
		for (int i = 0; i < merged.size(); i ++)
		{
			SegmentPair test = merged.get(i);
			if (test.inactiveId == p_id)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	boolean hasMarkedItem()
	{
		// A null or empty node list has no marked item.
		if (treeNodes == null || treeNodes.size() <= 0)
			return false;
		
		int nCount = treeNodes.size();
		for (int i = 0; i < nCount; i ++)
		{
			StorageNode ce = treeNodes.get(i);
			
			// type id of a marked item
			if (ce.typeId == 116459265L)
				return true;
		}
		
		return false;
	}
}
