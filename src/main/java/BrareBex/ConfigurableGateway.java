package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface ConfigurableGateway {
    String getValue(String name);
    void setValue(String value);
    void setEntry(int type, String data, String metadata, String context);
}
