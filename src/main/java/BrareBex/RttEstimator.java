package BrareBex;

/**
 * Round-trip time estimate of a QUIC connection (RFC 9002, 5), in milliseconds.
 */
class RttEstimator {
	private static final long GRANULARITY = 1;

	long latestRtt = 0;
	long smoothedRtt = 333;
	long rttVar = 333 / 2;
	long minRtt = 0;
	private boolean sampled = false;

	/** Takes an RTT sample and the peer's reported ack delay. */
	public void update(long sample, long ackDelay) {
		latestRtt = sample;
		if (!sampled) {
			sampled = true;
			minRtt = sample;
			smoothedRtt = sample;
			rttVar = sample / 2;
			return;
		}
		minRtt = Math.min(minRtt, sample);
		long adjusted = sample >= minRtt + ackDelay ? sample - ackDelay : sample;
		rttVar = (3 * rttVar + Math.abs(smoothedRtt - adjusted)) / 4;
		smoothedRtt = (7 * smoothedRtt + adjusted) / 8;
	}

	/** The probe timeout: smoothed RTT, four RTT variations (at least the granularity) and the max ack delay. */
	public long getPtoDuration(long maxAckDelay) {
		return smoothedRtt + Math.max(4 * rttVar, GRANULARITY) + maxAckDelay;
	}

	/** How long after a later packet was acknowledged a packet counts as lost: 9/8 of the RTT, at least 1 ms. */
	public long getLossDelay() {
		return Math.max(9 * Math.max(latestRtt, smoothedRtt) / 8, GRANULARITY);
	}
}
