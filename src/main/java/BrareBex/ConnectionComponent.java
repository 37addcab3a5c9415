package BrareBex;

/**
 * A connection object made for a reference (the object it serves) inside a parent.
 */
class ConnectionComponent {

    protected final Object reference;
    protected final Object parent;

    public ConnectionComponent( Object reference, Object parent ) {
        this.reference = reference;
        this.parent = parent;
    }

}
