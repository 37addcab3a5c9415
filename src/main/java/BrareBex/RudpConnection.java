/*
 * UDP connection that relays each event from its base class to an optional RudpListener, tagging
 * most events with the connection ID given at construction, which also forms the name
 * "RUDPConnection_" plus that ID. With no listener each event is dropped, though onClose still
 * runs the base close handling.
 */
package BrareBex;

/**
 * Rudp connection.
 */
public class RudpConnection extends UdpConnectionBase {
	
	public RudpConnection(Object localEndPoint, Object remoteEndPoint, 
			RudpListener listener, String connectionId) {
		super(localEndPoint, remoteEndPoint);
		
		this.listener = listener;
		this.connectionId = connectionId;
		this.name = "RUDPConnection_" + connectionId;
	}

	/**
	 * Gets connection ID.
	 * @return The connection ID.
	 */
	public String getConnectionId() {
		return connectionId;
	}

	/**
	 * Sets local address.
	 * @param localAddress The local address.
	 */
	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() {
		// Every clone attempt throws DriverException code 702.
		throw new DriverException(702, "Clone is not supported by Connection.");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onData(byte[] data) {
		// The listener gets the base class's current offset and length for the array, and no
		// connection ID.
		if (this.listener != null)
			this.listener.onData(data, getDataOffset(), getDataLength());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onError(int code, String desc) {
		if (this.listener != null)
			this.listener.onError(connectionId, code, desc);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConnect(String remoteEndPoint) {
		if (this.listener != null)
			this.listener.onConnect(connectionId, remoteEndPoint);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onClose(String remoteEndPoint) throws DriverException {
		// The listener hears of the close before the base class handles it.
		if (this.listener != null)
			this.listener.onClose(connectionId);
		
		super.onClose(remoteEndPoint);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSend(String remoteEndPoint) {
		if (listener != null) 
			listener.onSend(connectionId, remoteEndPoint);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSendError(int code, String desc) {
		if (listener != null) 
			listener.onSendError(connectionId, code, desc);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRemoteError(String remoteEndPoint, int code, String desc) {
		// The remote end point is not passed on; only the ID, code and description reach the
		// listener.
		if (listener != null) 
			listener.onRemoteError(connectionId, code, desc);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDataSent(byte[] data) {
		if (listener != null) 
			listener.onDataSent(connectionId, data);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onFailure(int code, String desc) {
		if (listener != null) 
			listener.onFailure(connectionId, code, desc);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onTimeout() {
		if (listener != null) 
			listener.onTimeout(connectionId);
	}

	protected RudpListener listener = null;
	protected String connectionId = null;
	private String localAddress = "0.0.0.0";
}
