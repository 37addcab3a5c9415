package BrareBex;

/**
 * A component whose settings SslConfigurator reads by name ("Name=Value" sets one).
 */
public interface ConfigurableCompressor {
    String getValue(String name);
}
