package BrareBex;

/**
 * Makes the client session of a source and the listener told of its events; a subclass says which session
 * (createSession), made once, on the first getSession.
 */
abstract class SessionFactoryBase
{
  final Object source;
  final Object listener;
  private Session session = null;

  protected SessionFactoryBase(Object source, Object listener)
  {
    this.source = source;
    this.listener = listener;
  }

  protected abstract Session createSession();

  public Session getSession()
  {
    if (session == null)
    {
      session = createSession();
    }
    return session;
  }
}
