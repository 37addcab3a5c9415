package BrareBex;

public interface ErrorLog {
	
	/**
	 * Reports an error.
	 * @param id Error identifier.
	 * @param msg The error message.
	 */
	public abstract void reportError(int id, String msg);
	/**
	 * Reports an error with details.
	 * @param id Error identifier.
	 * @param msg The error message.
	 * @param port
	 * @param vendor
	 * @param gateway
	 * @param version
	 * @param protocol
	 * @param errno
	 */
	public abstract void reportDetailedError(int id, String msg, int port, String vendor, String gateway, String version, String protocol, int errno);
	/**
	 * Writes a new entry.
	 * @param tag Identification of the entry.
	 * @param value Value of the entry
	 */
	public abstract void writeEntry(String tag, String value);
	
	/**
	 * Writes a trace into the log.
	 * @param tag
	 * @param back
	 * @param msg
	 */
	public abstract void writeTrace(String tag, String back, String msg);
	
	/**
	 * Writes a warning into the log.
	 * @param tag
	 * @param back
	 * @param msg
	 */
	public abstract void writeWarning(String tag, String back, String msg);
	
	/**
	 * Writes a notice into the log.
	 * @param user
	 * @param tag
	 * @param msg
	 * @param provider 
	 */
	public abstract void writeNotice(String user, String tag, String msg, String provider);
	
	/**
	 * Writes a raw line into the log.
	 * @param msg
	 */
	public abstract void writeLine(String msg);
	
	/**
	 * Flushes the log.
	 */
	public abstract void flush();
	
	/**
	 * Logs an incoming call.
	 * @param method
	 * @param uri
	 * @param sequence
	 * @param msg
	 */
	public abstract void logCall(String method, String uri, int sequence, String msg);
	
	/**
	 * Logs a failed call.
	 * @param method
	 * @param uri
	 * @param sequence
	 * @param msg
	 */
	public abstract void logCallFailure(String method, String uri, int sequence, String msg);
	
	/**
	 * Logs a message into the log.
	 * @param uri
	 * @param method
	 * @param msg
	 */
	public abstract void logMessage(String uri, String method, String msg);
	
	/**
	 * Logs details of a call.
	 * @param method
	 * @param uri
	 * @param sequence
	 * @param msg
	 */
	public abstract void logDetail(String method, String uri, String sequence, String msg);
	
}
