package BrareBex;

import java.util.Iterator;
import java.util.Vector;

/**
 * The packets of a packet number space that are sent and not yet acknowledged or lost, in send order.
 */
class SentPacketList {
	/** A sent packet: its number, send time and whether it elicits an acknowledgement. */
	static class SentPacket {
		final long number;
		final long timeSent;
		final boolean ackEliciting;

		SentPacket(long number, long timeSent, boolean ackEliciting) {
			this.number = number;
			this.timeSent = timeSent;
			this.ackEliciting = ackEliciting;
		}
	}

	final Vector<SentPacket> packets = new Vector<SentPacket>();

	public void add(SentPacket packet) {
		packets.add(packet);
	}

	/** Removes and returns the packets the ranges acknowledge. */
	public Vector<SentPacket> removeAcked(AckRanges ack) {
		Vector<SentPacket> acked = new Vector<SentPacket>();
		for (Iterator<SentPacket> it = packets.iterator(); it.hasNext();) {
			SentPacket p = it.next();
			if (ack.contains(p.number)) {
				acked.add(p);
				it.remove();
			}
		}
		return acked;
	}

	public boolean hasAckEliciting() {
		for (SentPacket p : packets) {
			if (p.ackEliciting)
				return true;
		}
		return false;
	}

	/** Removes and returns all packets. */
	public Vector drain() {
		Vector<SentPacket> all = new Vector<SentPacket>(packets);
		packets.clear();
		return all;
	}
}
