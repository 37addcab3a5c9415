package BrareBex;

public interface StreamSink {
   void writeStatus(int code, String text);

   void writeBytes(String name, byte[] data);

	/**
     * Returns the log level of the stream sink.
     */
    public int getLevel();

    /** 
     * See if the stream sink is enabled.
     */
    public boolean isEnabled();

	/** 
     * Log an event at the given level.
     */
    public void logEvent(int level, String message, String driver);

    /** 
     * Write a buffer worth of data.
     */
	public void writeBuffer(String message, byte[] buffer, int offset, int len);
	
	/** 
     * Append to the previous buffer worth of data.
     */
	public void append(String message, byte[] buffer, int offset, int len);
}
