package BrareBex;

/**
 * The trust used when UsePlatformSSLValidator is off: the Java runtime's own trusted CA certificates.
 */
public final class SessionStoreDefaults {
    public static final SessionStore INSTANCE = new PlatformTrustStore(null, false);
}
