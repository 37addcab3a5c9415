package BrareBex;

/**
 * A component whose settings SslConfigurator reads by name ("Name=Value" sets one).
 */
public interface ConfigurableCollector {
    String getValue(String name);
}
