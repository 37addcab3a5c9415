package BrareBex;

import javax.net.ssl.X509TrustManager;

/**
 * Decides which server certificates a TLS connection trusts (SSLContext.init takes it as its trust manager).
 */
public interface SessionStore extends X509TrustManager {
}
