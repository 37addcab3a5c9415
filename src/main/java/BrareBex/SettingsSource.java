package BrareBex;

/**
 * Connection settings read by name, with the connection's log.
 */
interface SettingsSource {
    Logger2 getLogger();

    String getProperty(String name);
}
