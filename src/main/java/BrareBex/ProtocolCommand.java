package BrareBex;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * A certificate, with its private key and chain when it comes from a store that holds them. Built from a
 * certificate file, encoded certificate data, or a certificate store (type, file or blob, password, subject).
 */
public class ProtocolCommand {
    private X509Certificate certificate = null;
    private PrivateKey privateKey = null;
    private Certificate[] chain = new Certificate[0];

    /** The certificate in the named file (PEM or DER). */
    public ProtocolCommand(String certificateFile) {
        try {
            this.certificate = CertUtil.parseCertificate(Files.readAllBytes(Paths.get(certificateFile)));
        }
        catch (java.io.IOException e) {
            throw new DriverException(270, "Cannot load certificate: " + DriverException.describe(e));
        }
        this.chain = new Certificate[] { this.certificate };
    }

    /** The certificate given as DER, PEM or base64 data. */
    public ProtocolCommand(byte[] encoded) {
        this.certificate = CertUtil.parseCertificate(encoded);
        this.chain = new Certificate[] { this.certificate };
    }

    /** The certificate of the given subject ("*" for the first) in a store: a file name or the store's data as text. */
    public ProtocolCommand(int storeType, String store, String storePassword, String subject) {
        this(storeType, store == null ? null : store.getBytes(StandardCharsets.UTF_8), storePassword, subject);
    }

    public ProtocolCommand(int storeType, byte[] store, String storePassword, String subject) {
        KeyStoreCertStore certStore = new KeyStoreCertStore();
        certStore.setKeyPassword(storePassword);
        certStore.open(storeType, store, storePassword);
        try {
            CertificateInfo info = certStore.getCertificateInfo(subject == null || subject.length() == 0 ? "*" : subject, new byte[0]);
            if (info.encoded == null || info.encoded.length == 0) {
                throw new DriverException(272, "Cannot find specified certificate.");
            }
            this.certificate = CertUtil.parseCertificate(info.encoded);
            this.privateKey = certStore.getPrivateKey(info.alias);
            Certificate[] storeChain = certStore.getCertificateChain(info.alias);
            this.chain = (storeChain == null || storeChain.length == 0) ? new Certificate[] { this.certificate } : storeChain;
        }
        finally {
            certStore.dispose(true);
        }
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public Certificate[] getCertificateChain() {
        return chain;
    }

    public boolean hasPrivateKey() {
        return privateKey != null;
    }

    public String getSubject() {
        return certificate.getSubjectX500Principal().getName("RFC1779");
    }

    public String getIssuer() {
        return certificate.getIssuerX500Principal().getName("RFC1779");
    }

    public String getSerialNumber() {
        return certificate.getSerialNumber().toString(16);
    }

    /** SHA-1 thumbprint of the certificate, in hex. */
    public String getThumbprint() {
        try {
            return CertUtil.hash("SHA1", certificate.getEncoded());
        }
        catch (java.security.cert.CertificateEncodingException e) {
            throw new DriverException(e);
        }
    }
}
