package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface ConfigurableAnalyzer {
    String getValue(String name);
}
