package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface ConfigurableBinder {
    String translate(String name);
}
