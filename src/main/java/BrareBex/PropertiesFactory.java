package BrareBex;

/**
 * Creates the records (ConfigSource) that rows and properties are put into.
 */
public final class PropertiesFactory {
    private PropertiesFactory() {
    }

    public static ConfigSource create() {
        return new ConfigSource();
    }
}
