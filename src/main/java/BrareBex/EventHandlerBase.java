package BrareBex;

/**
 * Base of the handlers of a component's events within a connection: a handler takes events only while
 * it is enabled.
 */
abstract class EventHandlerBase {

    protected final ConnectionContext context;

    protected EventHandlerBase( ConnectionContext context ) {
        this.context = context;
    }

    protected abstract boolean isEnabled();
}
