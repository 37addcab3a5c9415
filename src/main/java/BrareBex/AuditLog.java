package BrareBex;

/**
 * Receives the errors found while validating a container.
 */
public interface AuditLog {

	/**
	 * Records one validation error.
	 *
	 * @param code      the error number
	 * @param message   the error text
	 * @param rule      the rule that failed
	 * @param msgOid    the id of the message validated
	 * @param elementRef    the element reference
	 * @param segmentError  the segment error code
	 * @param elementError  the element error code
	 * @param msgLb     the line of the message
	 * @param msgSn     the segment number
	 * @param msgIp     the position in the message
	 */
	void logError(int code, String message, int rule, String msgOid,
			String elementRef, String segmentError, String elementError,
			int msgLb, int msgSn, int msgIp);
}
