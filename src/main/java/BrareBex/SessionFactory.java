/*
 * Passes null and the listener to the base factory, and creates each session as a SessionImpl
 * given false and this factory.
 */
package BrareBex;

class SessionFactory extends SessionFactoryBase
{
  public SessionFactory(Object listener)
  {
    super(null, listener);
  }

  @Override
  protected Session createSession()
  {
    return new SessionImpl(false, this);
  }
}
