package BrareBex;

/**
 * The packet numbers an ACK frame acknowledges, as inclusive ranges [first, last], the largest range first.
 */
class AckRanges {
	private final long[][] ranges;

	public AckRanges(long[]... ranges) {
		this.ranges = ranges;
	}

	public long getLargest() {
		return ranges.length == 0 ? -1 : ranges[0][1];
	}

	public boolean contains(long packetNumber) {
		for (long[] r : ranges) {
			if (packetNumber >= r[0] && packetNumber <= r[1])
				return true;
		}
		return false;
	}
}
