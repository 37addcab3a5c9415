package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface JsonNodeView {
    String resolve(String name);
}
