package BrareBex;

/**
 * An error answer.
 */
final class ErrorResult extends CommandResult
{
  final ErrorCodes error;

  ErrorResult(ClientSession session, ErrorCodes error)
  {
    super(session);
    this.error = error;
  }
}
