package BrareBex;

import java.util.Vector;

/**
 * What loss detection needs of a QUIC connection (RFC 9002).
 */
interface QuicConnection {
	RttEstimator getRttEstimator();

	CryptoContext getCryptoContext();

	TransportParameters getTransportParameters();

	boolean isPeerAddressValidated();

	boolean isHandshakeConfirmed();

	boolean isDebugEnabled();

	void onPacketsLost(Vector lostPackets);

	// sends an ack-eliciting packet in the given space; a probe when the PTO expired
	void sendAckElicitingPacket(int packetNumberSpace, boolean probe);

	void log(String message);

	/** The keys of a QUIC connection. */
	interface CryptoContext {
		Object getHandshakeSendKey();

		Object getHandshakeReceiveKey();

		void onAcked(int packetNumberSpace, boolean acked, long largestAcked);
	}

	/** The peer's transport parameters. */
	class TransportParameters {
		// maximum delay of acknowledgements, in milliseconds
		public long maxAckDelay = 25;
	}
}
