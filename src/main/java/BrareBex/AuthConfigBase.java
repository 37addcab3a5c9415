package BrareBex;

/**
 * An auth configuration of a connection: a subclass's configure() finds the auth scheme and properties
 * (from the connection, or from the machine it runs on) when the configuration is made.
 */
abstract class AuthConfigBase {
    /** Where the credentials come from: INSTANCE, the metadata service of the cloud instance the driver runs on. */
    enum Mode { INSTANCE }

    protected final ConverterHost connection;
    protected final String name;
    protected final Mode mode;
    protected final AuthSettings settings = new AuthSettings();

    protected AuthConfigBase(ConverterHost connection, String name, Mode mode) throws Exception {
        this.connection = connection;
        this.name = name;
        this.mode = mode;
        configure();
    }

    protected abstract void configure() throws Exception;
}
