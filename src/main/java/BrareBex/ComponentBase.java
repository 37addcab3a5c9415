package BrareBex;

import java.util.Vector;

/**
 * Base of the cloud components: keeps the component's state, queues and OAuth settings, reads and sets the
 * named properties that subclasses do not handle, and reports status and events to its subclass.
 */
public abstract class ComponentBase<B extends ComponentConfig, O, P extends ComponentState> {

    protected final Object reference;
    protected final Object parent;
    protected final P state;
    /** Set by the subclass once it is set up; a component that is not ready counts as closed. */
    protected boolean ready = false;
    private String googleProjectId = "";
    private String oauthAuthorization = "";

    protected ComponentBase( Object reference, Object parent, int kind ) {
        this.reference = reference;
        this.parent = parent;
        this.state = createState();
    }

    protected abstract P createState();

    protected abstract Vector getInputs();

    protected abstract Vector getOutputs();

    protected abstract Vector getPending();

    public abstract void onStatus( int state, int progress, boolean[] cancel );

    public abstract void onEvent( int level, String resultCodes, String driver, long driverCode, String message, String sqlState, String detail );

    public boolean isClosed() {
        return !this.ready;
    }

    public String getGoogleProjectId() {
        return this.googleProjectId;
    }

    public void setGoogleProjectId( String value ) {
        this.googleProjectId = value == null ? "" : value;
    }

    public String getOAuthAuthorization() {
        return this.oauthAuthorization;
    }

    public void setOAuthAuthorization( String value ) {
        this.oauthAuthorization = value == null ? "" : value;
    }

    /**
     * Reads or sets a property that the subclass does not handle; the base knows none of its own.
     */
    protected String accessProperty( PropertyRequest property ) throws DriverException {
        throw new DriverException( 202, "Unknown config property name \"" + property.getName() + "\"." );
    }
}
