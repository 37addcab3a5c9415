package BrareBex;

/**
 * A component whose settings SslConfigurator reads by name ("Name=Value" sets one).
 */
public interface ConfigurableBinder {
    String translate(String name);
}
