package BrareBex;

/**
 * The client session a SessionFactoryBase makes: told of its events through the factory's listener, for the
 * factory's source (the factory itself when it has none), initializing or not.
 */
class SessionImpl extends Session
{
  SessionImpl(boolean initializing, SessionFactoryBase factory)
  {
    super(factory.listener instanceof ClientListener ? (ClientListener) factory.listener : null,
        factory.source != null ? factory.source : factory);
    this.initializing = initializing;
  }
}
