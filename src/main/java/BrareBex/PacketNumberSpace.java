package BrareBex;

import java.util.Iterator;
import java.util.Vector;

/**
 * Loss detection state of one packet number space (RFC 9002, 6): the packets in flight, the largest
 * acknowledged packet number and the time at which a packet in flight counts as lost.
 */
class PacketNumberSpace {
	// a packet counts as lost when a packet this many numbers later was acknowledged
	static final int PACKET_THRESHOLD = 3;

	private final LossDetector detector;
	SentPacketList sentPackets = new SentPacketList();
	long largestAcked = -1;
	long lastAckElicitingTime = 0;
	long lossTime = 0;

	public PacketNumberSpace(LossDetector detector) {
		this.detector = detector;
	}

	public void onAckFrame(AckFrame frame) {
		frame.newlyAcked = onAckReceived(frame.getRanges(), System.currentTimeMillis(), frame.ackDelay);
	}

	public boolean onAckReceived(AckRanges ack, long ackTime) {
		return onAckReceived(ack, ackTime, 0);
	}

	// Returns true when the ranges acknowledge packets in flight.
	private boolean onAckReceived(AckRanges ack, long ackTime, long ackDelay) {
		largestAcked = Math.max(largestAcked, ack.getLargest());
		Vector<SentPacketList.SentPacket> acked = sentPackets.removeAcked(ack);
		if (acked.isEmpty())
			return false;
		SentPacketList.SentPacket largest = acked.get(0);
		boolean eliciting = false;
		for (SentPacketList.SentPacket p : acked) {
			if (p.number > largest.number)
				largest = p;
			eliciting |= p.ackEliciting;
		}
		// an RTT sample is taken when the largest acknowledged packet is newly acknowledged
		if (largest.number == ack.getLargest() && eliciting)
			detector.rttSource.update(ackTime - largest.timeSent, ackDelay);
		Vector lost = detectLostPackets();
		if (!lost.isEmpty())
			detector.connection.onPacketsLost(lost);
		return true;
	}

	/** Removes and returns the packets in flight that count as lost; sets the loss time of the others. */
	public Vector detectLostPackets() {
		Vector lost = new Vector();
		lossTime = 0;
		long lossDelay = detector.rttSource.getLossDelay();
		long lostSendTime = System.currentTimeMillis() - lossDelay;
		for (Iterator<SentPacketList.SentPacket> it = sentPackets.packets.iterator(); it.hasNext();) {
			SentPacketList.SentPacket p = it.next();
			if (p.number > largestAcked)
				continue;
			if (p.timeSent <= lostSendTime || largestAcked >= p.number + PACKET_THRESHOLD) {
				lost.add(p);
				it.remove();
			}
			else if (lossTime == 0 || p.timeSent + lossDelay < lossTime) {
				lossTime = p.timeSent + lossDelay;
			}
		}
		return lost;
	}

	public boolean hasAckElicitingInFlight() {
		return sentPackets.hasAckEliciting();
	}

	public PacketSpaceInfo getInfo() {
		return new PacketSpaceInfo(largestAcked, lossTime, lastAckElicitingTime, sentPackets.packets.size());
	}

	/** Send times of the ack-eliciting packets in flight sent within the last interval milliseconds. */
	public Vector getAckElicitingTimes(long interval) {
		Vector times = new Vector();
		long since = System.currentTimeMillis() - interval;
		for (SentPacketList.SentPacket p : sentPackets.packets) {
			if (p.ackEliciting && p.timeSent >= since)
				times.add(p.timeSent);
		}
		return times;
	}
}
