/*
 * Component adapter around an arbitrary reference object. If the reference is a StatusListener,
 * status and event callbacks are forwarded to it; otherwise they are dropped. It keeps its own
 * input, output and pending vectors and recreates them lazily if cleared. Two properties,
 * GoogleProjectId and OAuthAuthorization, are handled here, and every other property request goes
 * to the superclass.
 */
package BrareBex;

import java.util.Vector;

public class CallbackAdapter extends ComponentBase<ComponentConfig, Object, ComponentState> {

    private Vector              inputs   = new Vector();
    private Vector              outputs  = new Vector();
    private Vector              pending  = new Vector();
    private StatusListener listener = null;

    public CallbackAdapter( Object reference, Object parent ) {
        super( reference, parent, 0 );
        // Any other reference type leaves listener null, which turns onStatus and onEvent into
        // no-ops.
        if ( reference instanceof StatusListener ) {
            this.listener = (StatusListener)reference;
        }
        this.ready = true;
    }

    @Override
    protected ComponentState createState() {
        return new ComponentState();
    }

    @Override
    protected Vector getInputs() {
        // The null check recreates the vector if the field was cleared, so callers always get a
        // usable collection.
        if ( this.inputs == null ) {
            this.inputs = new Vector();
        }
        return this.inputs;
    }

    @Override
    protected Vector getOutputs() {
        if ( this.outputs == null ) {
            this.outputs = new Vector();
        }
        return this.outputs;
    }

    @Override
    protected Vector getPending() {
        if ( this.pending == null ) {
            this.pending = new Vector();
        }
        return this.pending;
    }

    @Override
    protected String accessProperty( PropertyRequest oauthCredential ) throws DriverException {
        // A get request returns the getter's value, for example the current project id; a set
        // request calls the setter and falls through to return an empty string.
        if ( oauthCredential.is( "GoogleProjectId" ) ) {
            if ( oauthCredential.isGet() ) return this.getGoogleProjectId();
            this.setGoogleProjectId( oauthCredential.getValue() );
        }
        else if ( oauthCredential.is( "OAuthAuthorization" ) ) {
            if ( oauthCredential.isGet() ) return this.getOAuthAuthorization();
            this.setOAuthAuthorization( oauthCredential.getValue() );
        }
        else {
            // Property names not matched above are resolved by the superclass, including its own
            // get/set handling.
            return super.accessProperty( oauthCredential );
        }
        return "";
    }

    @Override
    public void onStatus( final int state, final int progress, final boolean[] variables ) {
        if ( this.listener != null ) {
            this.listener.onStatus( state, progress, variables );
        }
    }

    @Override
    public void onEvent( final int level, final String resultCodes, final String driver, final long driverCode, final String message, final String sqlState, final String plugin ) {
        if ( this.listener != null ) {
            this.listener.onEvent( level, resultCodes, driver, driverCode, message, sqlState, plugin );
        }
    }

}
