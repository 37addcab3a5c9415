/*
 * Buffers bytes in two queues between a socket engine and a subclass. Received bytes collect in
 * inbound and are handed to handleInbound, while enqueued bytes collect in outbound and are
 * written out. Each process tick calls processPending, which drains and flushes in an order chosen
 * by queue size. Reading pauses when inbound grows past maxBufferSize and resumes once it shrinks,
 * and notifyWritable reports whether outbound is under that limit. Error code 135 during a write
 * or a handler call turns that direction off instead of propagating.
 */
package BrareBex;

/**
 * Abstract bidirectional buffered pipe.
 * Buffers incoming data and outgoing data; subclasses handle the
 * inbound data and react to changes in writability.
 */
abstract class BufferedPipe extends ProtocolEngine
{
	private ByteQueue inbound;
	private ByteQueue outbound;
	private int maxBufferSize;
	private int idleTimeout;
	/**
	 * Re-entry guard; flushOutbound returns at once while a flush is under way.
	 */
	private boolean flushing;
	private boolean canFlush;
	private boolean canRead;
	private int active;

	public BufferedPipe(Object socketStream, Object socketWriter)
	{
		super(socketStream, socketWriter);

		inbound = new ByteQueue();
		outbound = new ByteQueue();
		// 16 MiB default limit for both queues, used to pause reads and to report writability.
		maxBufferSize = 16 * 1024 * 1024;
		idleTimeout = 60;
		flushing = false;
		canFlush = true;
		canRead = true;
		active = 0;
	}

	public void setActive(boolean enabled)
	{
		if (enabled)
			active = 1;
		else
			active = 0;
	}

	public boolean isActive() { return active == 1; }

	public void setMaxBufferSize(int size) { maxBufferSize = size; }

	@Override
	public int getIdleTimeout() { return idleTimeout; }

	@Override
	public void setIdleTimeout(int timeout) { idleTimeout = timeout; }

	public void setCanRead(boolean value)
	{
		synchronized (stateLock)
		{
			canRead = value;
		}
	}

	public void setCanFlush(boolean value)
	{
		canFlush = value;
	}

	private void writeOutbound(byte[] data)
	{
		synchronized (outbound)
		{
			outbound.append(data);
		}
	}

	private void writeInbound(byte[] data)
	{
		synchronized (inbound)
		{
			inbound.append(data);
		}
	}

	protected int defaultReadLength() { return 0; }

	protected void flushOutbound()
	{
		if (flushing)
			return;
		if (!isConnected() || !canFlush)
			return;

		flushing = true;
		byte[] data;
		synchronized (outbound)
		{
			// The whole queue is snapshotted under the lock, so enqueue can keep appending while
			// the write runs.
			data = outbound.toByteArray();
		}
		int readLen = data.length;
		try
		{
			if (data != null && data.length > 0)
			{
				write(data);
			}
		}
		catch (DriverException e)
		{
			// error 135 stops further flushing; any other error is rethrown
			if (e.getCode() == 135)
			{
				canFlush = false;
				// After code 135 only the bytes the engine reports as written are dropped from the
				// queue; the rest remain queued.
				readLen = getWrittenLength();
			}
			else
				throw e;
		}
		finally
		{
			// Cleared in finally so a rethrown error does not leave the guard set.
			flushing = false;
		}

		synchronized (outbound)
		{
			// Removes only the bytes sent, keeping anything enqueued during the write: with 100
			// snapshotted and 20 added meanwhile, size is 120, the first 100 go and 20 remain.
			if (readLen == outbound.size())
				outbound.clear();
			else
				outbound.remove(0, readLen);
		}

		notifyWritable(outbound.size() < maxBufferSize);
	}

	protected void drainInbound()
	{
		if (!canRead)
			return;

		byte[] data = null;
		int readLen = -1;
		try
		{
			synchronized (inbound)
			{
				data = inbound.toByteArray();
				readLen = data.length;
			}

			if (data != null && data.length > 0)
				handleInbound(data);
		}
		catch (DriverException e)
		{
			// error 135 stops further reading; any other error is rethrown
			if (e.getCode() == 135)
			{
				canRead = false;
				// On code 135 the removal length comes from defaultReadLength, which is 0 here, so
				// the unhandled data stays queued.
				readLen = defaultReadLength();
			}
			else
				throw e;
		}

		synchronized (inbound)
		{
			inbound.remove(0, readLen);
		}

		// Resumes socket reads once inbound is back under the limit, undoing the pause set in
		// onReceive.
		if (inbound.size() < maxBufferSize && isConnected() && !isReading())
			setReading(true);
	}

	public void processPending()
	{
		// The larger queue is served first; when both are the same size, inbound is drained first.
		if (outbound.size() > inbound.size())
		{
			flushOutbound();
			drainInbound();
		}
		else
		{
			drainInbound();
			flushOutbound();
		}
	}

	public void enqueue(byte[] data)
	{
		// Data passed in while neither connected nor connecting is not queued.
		if (isConnected() || isConnecting())
		{
			writeOutbound(data);
			notifyWritable(outbound.size() < maxBufferSize);
		}
	}

	public boolean isOutboundEmpty() { return outbound.size() == 0; }

	public boolean isInboundEmpty() { return inbound.size() == 0; }

	@Override
	public void onReceive(byte[] data, boolean endOfStream)
	{
		writeInbound(data);
		// Pauses socket reads once inbound exceeds maxBufferSize, so the queue stops growing until
		// drainInbound shrinks it.
		if (inbound.size() > maxBufferSize && isConnected() && isReading())
			setReading(false);
		super.onReceive(data, endOfStream);
	}

	@Override
	public void start()
	{
		// Turns flushing back on in case code 135 turned it off earlier.
		setCanFlush(true);
		super.start();
	}

	protected abstract void notifyWritable(boolean available);

	protected abstract void handleInbound(byte[] data);

	@Override
	void process(int milliseconds) throws DriverException
	{
		super.process(milliseconds);
		processPending();
	}
}
