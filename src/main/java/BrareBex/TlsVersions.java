package BrareBex;

/**
 * The SSLEnabledProtocols bit flags and the JSSE protocol name each one selects.
 */
class TlsVersions {
    static final int[] protocolFlags = { 0x0C, 0x30, 0xC0, 0x300, 0xC00, 0x3000 };
    static final String[] protocolNames = { "SSLv2Hello", "SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3" };
}
