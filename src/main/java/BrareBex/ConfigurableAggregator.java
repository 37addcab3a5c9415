package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface ConfigurableAggregator {
    String translate(String name);
}
