/*
 * Client-side HTTP/2 state over one transport, holding the settings, two header tables and the
 * single stream opened last. sendPreface writes the fixed connection preface, then a SETTINGS
 * frame with the max concurrent streams and initial window size, then a WINDOW_UPDATE by the
 * initial window size, which it also adds to connectionWindow. openStream gives each new stream
 * the next odd id and replaces the previous stream reference. When a timeout is set, each write
 * pushes a deadline forward and checkTimeout tells the stream once it has passed.
 */
package BrareBex;

import java.util.Vector;

class Http2Connection
{
	private HttpTransport connection = null;
	private HeaderTable localHeaders = new HeaderTable();
	private HeaderTable remoteHeaders = new HeaderTable();
	private Http2Stream stream = null;

	private boolean prefaceSent = false;
	/**
	 * Client stream ids are odd, starting at 1 and stepping by 2.
	 */
	private int nextStreamId = 1;
	private int headerTableSize = 4096;
	private int pushEnabled = 0;
	private int maxConcurrentStreams = 100;
	private int initialWindowSize = 2097152;
	private int maxWindowSize = 65535;
	private int maxFrameSize = 16384;
	private int maxHeaderListSize = 32768;
	/**
	 * Starts at 65535 and grows in sendPreface: with the default initial window it becomes 65535 +
	 * 2097152 = 2162687.
	 */
	public int connectionWindow = 65535;
	public int localWindow = 65535;
	private String name = "";
	private int timeoutSeconds = 0;
	private long deadline = 0;
	
	public HeaderTable getLocalHeaders()
	{
		return localHeaders;
	}

	public HeaderTable getRemoteHeaders()
	{
		return remoteHeaders;
	}

	public int getConnectionWindow()
	{
		// Reports the transport's window size, not the connectionWindow field.
		return connection.getWindowSize();
	}
	
	public int getHeaderTableSize()
	{
		return headerTableSize;
	}
	
	public int getPushEnabled()
	{
		return pushEnabled;
	}
	
	public int getInitialWindowSize()
	{
		return initialWindowSize;
	}
	
	public int getMaxWindowSize()
	{
		return maxWindowSize;
	}
	
	public int getMaxFrameSize()
	{
		return maxFrameSize;
	}
	
	public String getName() {
		return name;
	}
	
	public int getTimeout() {
		return timeoutSeconds;
	}
	
	public void setHeaderTableSize(int size)
	{
		headerTableSize = size;
	}
	
	public void setPushEnabled(int enabled)
	{
		pushEnabled = enabled;
	}
	
	public void setMaxConcurrentStreams(int streams)
	{
		maxConcurrentStreams = streams;
	}
	
	public void setInitialWindowSize(int size)
	{
		initialWindowSize = size;
	}

	public void setMaxWindowSize(int size)
	{
		maxWindowSize = size;
	}
	
	public void setMaxFrameSize(int size)
	{
		maxFrameSize = size;
	}
	
	public void setMaxHeaderListSize(int size)
	{
		maxHeaderListSize = size;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setTimeout(int seconds) {
		timeoutSeconds = seconds;
	}
	
	public boolean isPrefaceSent()
	{
		return prefaceSent;
	}
	
	Http2Connection(HttpTransport conn)
	{
		connection = conn;
		resetState();
	}
	
	public void detach()
	{
		connection = null;
	}
	
	public void resetState()
	{
		// prefaceSent becomes false, so the preface must be sent again, and stream ids restart at
		// 1; initialWindowSize, maxFrameSize, localWindow, name and timeout keep their values.
		stream = null;
		localHeaders.clear();
		remoteHeaders.clear();

		headerTableSize = 4096;
		pushEnabled = 0;
		maxConcurrentStreams = 100;
		maxWindowSize = 65535;
		maxHeaderListSize = 32768;
		prefaceSent = false;
		nextStreamId = 1;
		connectionWindow = 65535;
	}
	
	public void sendPreface()
	{
		connection.writeString("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
		
		SettingsFrame sf = new SettingsFrame();
		sf.setMaxConcurrentStreams(maxConcurrentStreams);
		sf.setInitialWindowSize(initialWindowSize);
		sendFrame(sf.toBytes());
		logFrame("Send HTTP/2 Frame type is SettingsFrame(" + sf.describe() + ").", "HTTP2");
		
		WindowUpdateFrame uf = new WindowUpdateFrame();
		uf.setIncrement(initialWindowSize);
		sendFrame(uf.toBytes());
		logFrame("Send HTTP/2 Frame type is WindowUpdateFrame(" + uf.describe() + ").", "HTTP2");
		
		connectionWindow += initialWindowSize;
		prefaceSent = true;
	}
	
	public void openStream(Vector headers, boolean endStream)
	{
		stream = new Http2Stream(this);
		// Ids run 1, 3, 5 across successive calls.
		stream.setId(nextStreamId);
		stream.sendHeaders(headers, endStream);
		nextStreamId += 2;
	}
	
	public void sendData(byte[] buffer, int offset, int count, boolean flush)
	{	
		if (stream.getChannel() != null) {
			stream.sendData(buffer, offset, count, flush);
		}
	}
	public void checkTimeout() {
		// A timeout of zero or less turns the check off.
		if (timeoutSeconds <= 0) return;
		
		if (System.currentTimeMillis() > deadline) {
			stream.timeout();
		}
	}
	public void flushStream() {
		if (stream.getChannel() != null)
			stream.flush();		
	}
	
	public void reset()
	{
		resetState();
	}
	
	public void flushSession() {
		connection.flush();	
	}
	
	public void sendStreamData(byte[] data, int offset, boolean flush)
	{
		if (timeoutSeconds > 0)
			deadline = System.currentTimeMillis() + timeoutSeconds * 1000;
		if (stream != null && stream.getChannel() != null) {
			stream.writeData(data, offset, flush);
		}
	}
	
	public void sendFrame(byte[] data)
	{
		if (timeoutSeconds > 0)
			deadline = System.currentTimeMillis() + timeoutSeconds * 1000;
		// Writes the whole array with a flags value of 1.
		writeBytes(data, 0, data.length, 1);
	}
	
	public void writeBytes(byte[] data, int offset, int size1, int flags)
	{
		if (timeoutSeconds > 0)
			deadline = System.currentTimeMillis() + timeoutSeconds * 1000;
		connection.write(data, offset, size1, flags);
	}

	public void setProperty(int property, Object value) {
		connection.setProperty(property, value);
	}
	
	public void addHeader(String line, String summary) {
		connection.addHeader(line, summary);
	}
	
	public void logFrame(String line, String summary) {
		connection.log(line, summary);
	}
	
}
