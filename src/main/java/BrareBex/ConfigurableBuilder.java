package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface ConfigurableBuilder {
    String getValue(String name);
}
