package BrareBex;

/**
 * The state of a packet number space's loss detection.
 */
class PacketSpaceInfo {
	public final long largestAcked;
	public final long lossTime;
	public final long lastAckElicitingTime;
	public final int packetsInFlight;

	public PacketSpaceInfo(long largestAcked, long lossTime, long lastAckElicitingTime, int packetsInFlight) {
		this.largestAcked = largestAcked;
		this.lossTime = lossTime;
		this.lastAckElicitingTime = lastAckElicitingTime;
		this.packetsInFlight = packetsInFlight;
	}
}
