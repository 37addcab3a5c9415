package BrareBex;

/**
 * An operation that runs a query on the session it is handed (run) for a catalog.
 */
public interface QueryHandler extends SessionCommand
{
  String getCatalogName();

  void run(DatabaseSession session) throws OAuthException;

  default String getName()
  {
    return getClass().getSimpleName();
  }

  default void execute(DatabaseSession session) throws OAuthException
  {
    run(session);
  }
}
