package BrareBex;

/**
 * A component whose settings SslConfigurator reads by name ("Name=Value" sets one).
 */
public interface ConfigurableAnalyzer {
    String getValue(String name);
}
