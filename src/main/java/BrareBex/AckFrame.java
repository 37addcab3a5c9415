package BrareBex;

/**
 * A received ACK frame: the packet number space it acknowledges, its ranges and the peer's ack delay.
 */
class AckFrame {
	private final int space;
	private final AckRanges ranges;
	final long ackDelay;
	// set when the frame acknowledged packets for the first time
	boolean newlyAcked = false;

	public AckFrame(int space, AckRanges ranges, long ackDelay) {
		this.space = space;
		this.ranges = ranges;
		this.ackDelay = ackDelay;
	}

	public int getSpace() {
		return space;
	}

	public AckRanges getRanges() {
		return ranges;
	}

	public boolean isAcceptable() {
		return ranges != null && ranges.getLargest() >= 0;
	}

	public boolean requiresTimerUpdate() {
		return newlyAcked;
	}
}
