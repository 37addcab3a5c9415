/*
 * Connection component that keeps a reference to the ConnectionContext owning it.
 */
package BrareBex;

class OwnedConnection extends ConnectionComponent {

    private ConnectionContext	owner;

    public OwnedConnection( Object reference, Object parent, ConnectionContext owner ) {
        super( reference, parent );
        this.owner = owner;
    }

}
