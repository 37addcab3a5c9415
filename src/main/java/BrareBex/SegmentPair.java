package BrareBex;

/**
 * Pairs a merged segment with the inactive segment it replaces.
 */
class SegmentPair {
	int mergedId;
	int inactiveId;
}
