package BrareBex;

/**
 * What a command handler answers to the client of a session.
 */
abstract class CommandResult
{
  protected final ClientSession session;

  protected CommandResult(ClientSession session)
  {
    this.session = session;
  }
}
