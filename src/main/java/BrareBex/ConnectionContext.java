package BrareBex;

import java.util.Hashtable;

/**
 * What the request chain of a connection shares: the connection's session and the provider's operations by name.
 */
public class ConnectionContext {
    private final ConverterHost host;
    private final Hashtable<String, Class> operations;

    public ConnectionContext(ConverterHost host, Hashtable<String, Class> operations) {
        this.host = host;
        this.operations = operations;
    }

    public ConverterHost getHost() {
        return host;
    }

    public Hashtable<String, Class> getOperations() {
        return operations;
    }
}
