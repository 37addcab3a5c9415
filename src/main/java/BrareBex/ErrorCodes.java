package BrareBex;

/**
 * A server error sent to a client: the MySQL error number, the SQL state and the message.
 */
final class ErrorCodes
{
  static final ErrorCodes ACCESS_DENIED = new ErrorCodes(1142, "42000", "Access denied.");

  final int code;
  final String sqlState;
  final String message;

  private ErrorCodes(int code, String sqlState, String message)
  {
    this.code = code;
    this.sqlState = sqlState;
    this.message = message;
  }

  /** The same error with another message. */
  ErrorCodes withMessage(String message)
  {
    return new ErrorCodes(code, sqlState, message);
  }
}
