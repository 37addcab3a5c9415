package BrareBex;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Server certificate trust from a Java trust store (null: the runtime's cacerts); with trustAll (SSLCert "*")
 * every server certificate is accepted.
 */
class PlatformTrustStore implements SessionStore {
    private final KeyStore store;
    private final boolean trustAll;
    private X509TrustManager delegate;

    PlatformTrustStore(KeyStore store, boolean trustAll) {
        this.store = store;
        this.trustAll = trustAll;
    }

    private synchronized X509TrustManager delegate() throws CertificateException {
        if (delegate == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(store);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        delegate = (X509TrustManager) manager;
                    }
                }
            }
            catch (Exception e) {
                throw new CertificateException("Could not initialize the trust store: " + DriverException.describe(e), e);
            }
            if (delegate == null) {
                throw new CertificateException("No X.509 trust manager is available.");
            }
        }
        return delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (!trustAll) {
            delegate().checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (!trustAll) {
            delegate().checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return trustAll ? new X509Certificate[0] : delegate().getAcceptedIssuers();
        }
        catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    /**
     * The trust of the Java trust store at the path (JavaTrustStorePath, JavaTrustStoreType, JavaTrustStoreProvider,
     * JavaTrustStorePassword; without a path or type, the runtime's cacerts); trustAll accepts every server certificate.
     */
    static SessionStore load(String path, String type, String provider, String password, boolean trustAll) throws Exception {
        KeyStore store = null;
        if (path != null && path.length() > 0 && type != null && type.length() > 0) {
            store = (provider == null || provider.length() == 0) ? KeyStore.getInstance(type) : KeyStore.getInstance(type, provider);
            try (java.io.InputStream in = new java.io.FileInputStream(path)) {
                store.load(in, (password == null || password.length() == 0) ? null : password.toCharArray());
            }
        }
        return new PlatformTrustStore(store, trustAll);
    }
}
