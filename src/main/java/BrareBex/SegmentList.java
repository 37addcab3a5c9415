package BrareBex;

/**
 * A list of the segments a scan state reads.
 */
class SegmentList extends ObjectList {
}
