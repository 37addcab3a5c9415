package BrareBex;

/**
 * A list of merged/inactive segment pairs.
 */
class SegmentPairList extends ObjectList {
	public SegmentPair get(int i) {
		return (SegmentPair) items.get(i);
	}
}
