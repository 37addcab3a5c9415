/*
 * Runs QUIC loss detection across three packet number spaces, space 2 being the application space.
 * Acknowledgments go to each space and then re-arm a single deadline, lossDeadline, set to the
 * earliest time-threshold loss time or else to a probe timeout backed off by ptoCount.
 * onLossDetectionTimeout reports lost packets or sends ack-eliciting probes, then re-arms the
 * deadline.
 */
package BrareBex;

import java.util.Vector;

class LossDetector {
	// one entry per packet number space
	private PacketNumberSpace[] spaces = new PacketNumberSpace[3];
	
	public long firstSentTime = 0;

	public long lastProbeTime = 0;

	public long lastAckTime = 0;

	QuicConnection connection = null;

	RttEstimator rttSource = null;

	int ptoCount = 0;
	
	long lossDeadline = 0;

	public LossDetector(QuicConnection c) {
		connection = c;
		rttSource = connection.getRttEstimator();

		spaces[0] = new PacketNumberSpace(this);
		spaces[1] = new PacketNumberSpace(this);
		spaces[2] = new PacketNumberSpace(this);
	}

	public void onAckFrame( AckFrame frame ) {
		// Unacceptable frames and frames with a negative space are ignored; the timer is re-armed
		// only when the frame asks for it.
		if (!frame.isAcceptable() || frame.getSpace() < 0) return; 
		
		PacketNumberSpace space = spaces[frame.getSpace()];
		space.onAckFrame(frame); 
		if (frame.requiresTimerUpdate()) {
			setLossDetectionTimer();
		}
	}

	public void onAckReceived(int packetNumberSpace, AckRanges ack, long ackTime) {
		// When the space returns false, the crypto context, PTO count and timer are all left
		// untouched.
		if (!spaces[packetNumberSpace].onAckReceived(ack, ackTime)) {
			return;
		}
		connection.getCryptoContext().onAcked(packetNumberSpace, true, spaces[packetNumberSpace].largestAcked);
		// The PTO backoff is cleared only once the peer's address is validated; before that it
		// keeps growing across acknowledgments.
		if (connection.isPeerAddressValidated()) {
			ptoCount = 0;
		}
		setLossDetectionTimer();
	}

	/* Setting the loss detection timer */
	public void setLossDetectionTimer() {
		/* Determine which PN space alarm */
		long[] timerInfo = getEarliestLossTime();
		long   nextTime  = timerInfo[0];
		// A pending time-threshold loss time takes precedence over any probe timeout.
		if (nextTime != 0) {
			lossDeadline = nextTime;
			if (connection.isDebugEnabled())
				log("Update the LossDetectionTimer to "+ lossDeadline + "(Time Threshold Loss Detection)");
			return;
		}
		// With nothing ack-eliciting in flight and the address validated, the deadline is cleared
		// to 0; an unvalidated peer still gets a probe deadline.
		if (!hasAckElicitingInFlight() && connection.isPeerAddressValidated()) {
			/*
			 * There is nothing to detect lost, so no timer is set.
			 */
			lossDeadline = 0;		
			return;
		}
		
		timerInfo = getPtoTime();
		lossDeadline = timerInfo[0];
		if (connection.isDebugEnabled())
			log("Update the LossDetectionTimer to "+ lossDeadline + "(PTO count("+ptoCount+"))");
	}


	/* Detecting lost packets, or sending probes when the PTO expires */
	public void onLossDetectionTimeout() {
		long[] timerInfo = getEarliestLossTime();
		long nextTime    = timerInfo[0];
		int  space       = (int)timerInfo[1];
		if (nextTime != 0) {
			Vector lossPackets = spaces[space].detectLostPackets();
			// A nonzero loss time promises at least one lost packet in that space, so an empty
			// result is treated as an internal error.
			if (lossPackets.size() == 0) 
				throw new DriverException("BUG: lossPackets.size() == 0");
			connection.onPacketsLost(lossPackets);
			if (connection.isDebugEnabled())
				log("Packets lost detected, Reason: Time threshold exceed.");
			setLossDetectionTimer();
			return;
		}
		
		// With nothing in flight, which is allowed only before address validation, a probe goes
		// out in space 1 when handshake keys exist and otherwise in space 0.
		if (!hasAckElicitingInFlight()) {
			if (connection.isPeerAddressValidated())
				throw new DriverException("BUG: peerCompletedAddressValidation");
			if (hasKeysAvailable()) {
				connection.sendAckElicitingPacket(1, false);	
			} else {
				connection.sendAckElicitingPacket(0, false);
			}
		} else {
			/* Try to send one/two more packets */
			if (connection.isDebugEnabled()) 
			    log("PTO timeout, Try to send one/two more packets"); 
			timerInfo      = getPtoTime();
			int senPacketNumberSpace = (int)timerInfo[1];
			connection.sendAckElicitingPacket(senPacketNumberSpace, true);
		}
		// Only probe timeouts double the next PTO; the time-threshold branch above returns without
		// touching ptoCount.
		ptoCount += 1;
		setLossDetectionTimer();
	}

	/*
       Discards a packet number space; its packets that have not been
       acknowledged yet are returned.
	 */
	public Vector discardSpace(int packetNumberSpace) {
		if (packetNumberSpace == 2)
			throw new DriverException("BUG: discard APP Packet Number Space");
		PacketNumberSpace space = spaces[packetNumberSpace];
		// The unacknowledged packets are drained and handed to the caller, and the space restarts
		// with an empty list and zero times.
		Vector returnPackets = space.sentPackets.drain();
		space.sentPackets          = new SentPacketList();
		space.lastAckElicitingTime = 0;
		space.lossTime  = 0;
		ptoCount         = 0;
		setLossDetectionTimer();
		return returnPackets;
	}

	// Determines the earliest time and space where loss detection should be armed.
	private long[] getEarliestLossTime() {
		// Picks the smallest nonzero lossTime, preferring the lower space on ties: loss times 500,
		// 300, 0 give {300, 1}, while all zero gives {0, 2}.
		long nextTime    = spaces[0].lossTime;
		int  space       = 0;
		PacketNumberSpace otherSpace = spaces[1];
		if (nextTime == 0 || ((otherSpace.lossTime != 0) && otherSpace.lossTime < nextTime)) {
			nextTime = spaces[1].lossTime;
			space    = 1;
		}
		otherSpace = spaces[2];
		if (nextTime == 0 || ((otherSpace.lossTime != 0) && otherSpace.lossTime < nextTime)) {
			nextTime = spaces[2].lossTime;
			space    = 2;
		}
		return new long[] { nextTime, space };
	}

	private long[] getPtoTime() {
		long nextTime = 0;
		int  space    = 0;
		PacketNumberSpace space1 = spaces[0];
		PacketNumberSpace space2 = spaces[1];
		PacketNumberSpace space3 = spaces[2];
		// Backoff doubles per probe: a 200 ms PTO duration with ptoCount 2 gives 800 ms.
		long duration = (rttSource.getPtoDuration(0L)) * (1 << ptoCount);
		
		if (!hasAckElicitingInFlight()) {
			if (connection.isPeerAddressValidated())
				throw new DriverException("BUG: peerCompletedAddressValidation");
			if (hasKeysAvailable()) {
				return new long[]{System.currentTimeMillis() + duration, 1};
			} else {
				return new long[]{System.currentTimeMillis() + duration, 0};
			}
		}

		if (space1.hasAckElicitingInFlight()) {
			long t = space1.lastAckElicitingTime + duration;
			if (nextTime == 0 || (( t > 0) && ( t < nextTime))) {
				nextTime = t;
				space    = 0;
			}
		}
		if (space2.hasAckElicitingInFlight()) {
			long t = space2.lastAckElicitingTime + duration;
			if (nextTime == 0 || ((t > 0) && ( t < nextTime ))) {
				nextTime = t;
				space    = 1;
			}
		}
		// Space 2 is considered only after handshake confirmation; if it alone has packets in
		// flight before then, the result is {0, 0}.
		if ((connection.isHandshakeConfirmed()) && space3.hasAckElicitingInFlight()) {
			long t = space3.lastAckElicitingTime + duration;
			// add the peer's max ack delay, scaled like the PTO
			t += ( connection.getTransportParameters().maxAckDelay * (1 << ptoCount));
			if (nextTime == 0 || ((t > 0) && ( t < nextTime))) {
				nextTime = t;
				space    = 2;
			}
		}

		return new long[] { nextTime, space};
	}

	private boolean hasKeysAvailable() {
		// Either handshake key being present selects space 1 for probes sent with nothing in
		// flight.
		return (connection.getCryptoContext().getHandshakeSendKey() != null || connection.getCryptoContext().getHandshakeReceiveKey() != null);
	}

	// Returns true if there are ack-eliciting packets in flight.
	public boolean hasAckElicitingInFlight() {
		return spaces[0].hasAckElicitingInFlight() || spaces[1].hasAckElicitingInFlight() || spaces[2].hasAckElicitingInFlight();
	}

	public PacketSpaceInfo getSpace(int numberSpace) {
		return spaces[numberSpace].getInfo();
	}

	public Vector getAckElicitingTimes(long keyUpdateInterval) {
		return spaces[2].getAckElicitingTimes(keyUpdateInterval);
	}

	public void log(String message) {
		message = "[Send Manager] " + message;
		connection.log(message);
	}
}
