package BrareBex;

class OwnedConnection extends ConnectionBase {

    private ConnectionContext	owner;

    public OwnedConnection( Object reference, Object parent, ConnectionContext owner ) {
        super( reference, parent );
        this.owner = owner;
    }

}
