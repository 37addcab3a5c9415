package BrareBex;

/**
 * An SSH connection as SslConfigurator configures it: a session setting read by name ("Name=Value" sets it).
 */
public interface SshConnection {
    String getSessionString(String name);
}
