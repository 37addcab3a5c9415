package BrareBex;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * A certificate store opened from a file or blob of a given store type, searched by subject, alias or issuer.
 */
interface CertificateStore {
    X509Certificate getCertificate();

    void setCertificate(X509Certificate cert);

    int getStoreStatus();

    ProtocolCommand[] getCommands(String vid);

    void open(int certstoreType, byte[] certstoreData, String pin);

    CertificateInfo getCertificateInfo(String id, byte[] who);

    CertificateInfo getCertificateInfoByIssuer(String issuerName, String serial);

    String getPublicKeyPem(String id, byte[] who);

    String getAlias(String id);

    boolean hasPrivateKey(String id);

    PrivateKey getPrivateKey(String id);

    String getPrivateKeyPem(String id);

    void listCertificates(CertificateConsumer consumer) throws Exception;

    Certificate[] getCertificateChain(String vid);

    void close();

    PublicKey getPublicKey(String vid, byte[] mechanism);
}
