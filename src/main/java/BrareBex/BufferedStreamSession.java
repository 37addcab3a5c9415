package BrareBex;

/**
 * <h1>BufferedStreamSession</h1>
 * Buffers data sent and received over a connection and drains the buffers
 * while the connection allows it.
 *
 */
class BufferedStreamSession extends RudpConnection {

	/* Buffers */
	private ByteQueue primaryBuffer = new ByteQueue();
	private ByteQueue secondaryBuffer = new ByteQueue();

	/* Flags */
	private int maxBufferSize = (1024 * 1024 * 16);	// 16 MB maximum
	private int timeoutSeconds = 60;
	private boolean draining = false;
	private boolean retryEnabled = true;
	private boolean finished = false;
	private StreamWriter writer = null;

	public BufferedStreamSession(Object androidSocket, Object androidStreamWriter, RudpListener props, String className) {

	 super(androidSocket, androidStreamWriter, props, className);

	 writer = new StreamWriter(this, androidSocket, androidStreamWriter);

	 finished = true;
	}

	/**
	 * Applies a particular option by name.
	 * 
	 * @param name Name of the option to apply.
	 * @param value Value of the option to apply.
	 */
	public void applyOption(String name, int value) {
		writer.setOption(name, value);
	}

	/**
	 * Returns the timeout in seconds.
	 * 
	 * @return Timeout in seconds.
	 */	
	@Override
	public int getTimeout() {
		return timeoutSeconds;
	}

	/**
	 * Sets the timeout in seconds.
	 * 
	 * @param timeout Timeout in seconds.
	 */		
	@Override
	public void setTimeout(int timeout) {
		timeoutSeconds = timeout;
	}

	/**
	 * Returns a flag to indicate whether the stream is finished.
	 * 
	 * @return true if the stream is finished or the writer is done.
	 */		
	public boolean isFinished() {
	 return finished || writer.isDone();
	}

	public void setFinished(boolean b) {
	 finished = b;
	}
	
	/**
	 * Returns a flag to indicate whether the writer has data waiting to be sent.
	 */		
	public boolean hasPendingOutput() {
		return writer.hasPending();
	}

	/**
	 * Sets a flag to indicate whether the secondary buffer may be drained.
	 * 
	 * @param flag true if retry is allowed, false to disable retry.
	 */		
	public void setAllowRetry(boolean flag) {
		retryEnabled = flag;
	}

	private void queueSecondary(byte[] buf) {
	 synchronized (secondaryBuffer) {
		 secondaryBuffer.append(buf);
	 }
	}
	
	private void queuePrimary(byte[] buf) {
	 synchronized (primaryBuffer) {
		 primaryBuffer.append(buf);
		 SystemHelper.notifyWaiters(primaryBuffer);
	 }
	}	

	/**
	 * Drains the secondary buffer through the writer.
	 */		
	protected void drainSecondary() {

		// Don't do anything if already draining.
		if (draining) {
			return;
		}
		
		// Don't do anything if not connected or not permitted to retry.
		if (!isOpen() || !retryEnabled) {
			return;
		}

		byte[] send = null;
		int start = -1;
		draining = true;

		synchronized (secondaryBuffer) {
			send = secondaryBuffer.toByteArray();
		}
		
		start = send.length;

		try {
			if (send != null && send.length > 0) {
				writer.write(send);
			}
		} catch (DriverException ex) {
			if (ex.getCode() == 135) {
				retryEnabled = false;
				start = handleOverflow();
			} else {
				throw ex;
			}
		} finally {
			draining = false;
		}
		
		// Remove the bytes that were handled.
		synchronized (secondaryBuffer) {
			if (start == secondaryBuffer.size()) {
				secondaryBuffer.clear();
			} else {
				secondaryBuffer.remove(0, start);
			}	
		} 
		
		updateFlow(secondaryBuffer.size() < maxBufferSize);
	}

	/**
	 * Drains the primary buffer of any data that needs to be sent.
	 */		
	protected void drainPrimary() {

		if (!isReadable()) {
			return;
		}

		byte[] send = null;
		int start = -1;

		// Retrieve the current chunk to send and determine the appropriate start position.
		synchronized (primaryBuffer) {
			send = primaryBuffer.toByteArray();
			start = send.length;
		}

		try {
			if (send != null && send.length > 0) {
				sendChunk(send);
			}
		} catch (DriverException ex) {
			if (ex.getCode() == 135) {
				start = handleOverflow();
			} else {
				throw ex;
			}
		}

		// Remove the bytes that were handled.
		if (start > 0) {
			synchronized (primaryBuffer) {
				primaryBuffer.remove(0, start);
			}
		}

		if (primaryBuffer.size() < maxBufferSize && isOpen() && !isWritable()) {
			setReading(true);
		}
	}	

	public void drainBuffers() {

	 if (isFinished()) { return; }

	 if (secondaryBuffer.size() > primaryBuffer.size()) {
	  drainSecondary(); drainPrimary();
	  
	 } else {
	  drainPrimary(); drainSecondary();
	 }

	}

	@Override
	public void onDataSent(byte[] bytes) {

	 if (!isOpen() && !writer.isDone()) {
	  return;
	 }

	 queueSecondary(bytes);
	 updateFlow(secondaryBuffer.size() < maxBufferSize);
	}
	
	public boolean isSecondaryEmpty() {
		return (secondaryBuffer.size() == 0);
	}
	
	/**
	 * Writes the specified bytes to the primary buffer.
	 * 
	 * @param bytes Bytes to be sent along the stream.
	 */		
	public void writeData(byte[] bytes, boolean isSync) {
	
		if (!isOpen()) {
			return;
		}
			
		queuePrimary(bytes);
		
		if (primaryBuffer.size() > maxBufferSize && isOpen() && isWritable()) {
			setReading(false);
		}
	}

	@Override
	public void close() {
		setAllowRetry(true);
		super.close();
	}
	
 protected void updateFlow(boolean val) {
  setReading(val);
 }
 
	protected void sendChunk(byte[] chunk) {
	 sendData(chunk);
	}

	@Override
	void onAck(int offset) throws DriverException {
		
		super.onAck(offset);
		drainBuffers();
	}
	
 public void onError(DriverException ex) {
  disconnect();
 }
}
