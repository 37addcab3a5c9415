package BrareBex;

/**
 * A component whose settings SslConfigurator reads and writes by name.
 */
interface SshConnection {
    String getSessionString(String name);
}
