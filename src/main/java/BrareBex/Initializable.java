package BrareBex;

/**
 * An operation that does its work when it is initialized with the session it runs on.
 */
public interface Initializable extends SessionCommand
{
  void initialize(DatabaseSession session) throws OAuthException;

  default String getName()
  {
    return getClass().getSimpleName();
  }

  default void execute(DatabaseSession session) throws OAuthException
  {
    initialize(session);
  }
}
