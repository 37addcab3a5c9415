package BrareBex;

/**
 * A component whose settings SslConfigurator reads by name ("Name=Value" sets one).
 */
public interface ConfigurableEncryptor {
    String getValue(String name);
}
