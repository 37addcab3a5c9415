package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface ConfigurableAdapter {
    String translate(String name);
}
