/*
 * Event handler base bound to a ComponentBase: it counts as enabled only while a callback is set
 * and that component is not closed, and by default it ignores every event it is given.
 */
package BrareBex;

abstract class BaseCallbackHandler<B extends ComponentConfig, O, P extends ComponentState> extends EventHandlerBase {

    private ComponentBase<B, O, P> callback;

    public BaseCallbackHandler( final ConnectionContext context ) {
        super( context );
    }

    public void onEvent( final int level, final String resultCodes, final String driver, final long driverCode, final String message, final String sqlState, final String sqlText ) {
    }

    public void setCallback( final ComponentBase<B, O, P> callback ) {
        this.callback = callback;
    }

    @Override
    protected boolean isEnabled() {
        // False before setCallback has been called and again once the component reports closed.
        return this.callback != null && !this.callback.isClosed();
    }
}
