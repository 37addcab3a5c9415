package BrareBex;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs one kind of client command for a session.
 */
abstract class CommandHandler
{
  /** Writes a session's messages: level 0 errors, 1 information, 2 and up details. */
  static final class Log
  {
    private static final Logger LOGGER = Logger.getLogger(CommandHandler.class.getName());

    void write(int level, int sessionId, String message)
    {
      LOGGER.log(level == 0 ? Level.SEVERE : level == 1 ? Level.INFO : Level.FINE, "[" + sessionId + "] " + message);
    }
  }

  protected final ClientSession session;
  protected final QueryLimit limit;
  protected final Log log = new Log();

  protected CommandHandler(ClientSession session, QueryLimit limit)
  {
    this.session = session;
    this.limit = limit;
  }

  public abstract CommandResult execute(ClientPacket packet) throws Exception;
}
